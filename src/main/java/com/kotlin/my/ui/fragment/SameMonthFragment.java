/*
 * Shows a paged list of this month's billing rows under a header of year, month, day range and two
 * profit amounts, and opens a per-item day-profit screen or the history bill screen. initView must
 * run first: it attaches the fragment to its lazily created presenter and wires the list, the
 * click handlers and the pull-to-refresh callbacks. Refresh, load-more and loadDate all go through
 * getData, which sends the shared mPage with a page size of 10. showBillList and showError take
 * the answer, finish both refresh indicators and adjust mPage and list so later requests and
 * clicks stay in step with what the adapter shows.
 */
package com.kotlin.my.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hazz.kotlinmvp.base.BaseFragment;
import com.kotlin.common.mvp.profit.contract.SameMonthContract;
import com.kotlin.common.mvp.profit.model.bean.SameMonthBean;
import com.kotlin.common.mvp.profit.model.bean.SameMonthInfo;
import com.kotlin.common.mvp.profit.presenter.SameMonthPresenter;
import com.kotlin.common.util.LogInputUtil;
import com.kotlin.common.util.RecyclerViewManager;
import com.kotlin.common.util.Utils;
import com.kotlin.common.widget.EmptyView;
import com.kotlin.my.R;
import com.kotlin.my.ui.activity.DayProfitActivity;
import com.kotlin.my.ui.activity.HistoryBillActivity;
import com.kotlin.my.ui.adapter.SeamMonthAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import app.mvp.base.BasePresenter;
import app.mvp.base.IBaseView;

import kotlin.LazyKt;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class SameMonthFragment extends BaseFragment implements SameMonthContract.View {

    /**
     * Built by SameMonthPresenterProvider on the first getMPresenter call, so this fragment keeps
     * one presenter from then on.
     */
    private final Lazy mPresenterDelegate = LazyKt.lazy(SameMonthPresenterProvider.INSTANCE);

    /**
     * 1-based page sent as currentPage: refresh sets it to 1, load-more raises it before the
     * request, and an empty or failed later page lowers it again, never below 1.
     */
    private int mPage = 1;
    private SeamMonthAdapter seamMonthAdapter;

    /**
     * Rows in display order; the item click reads list.get(position), so this list must match the
     * adapter's rows index for index.
     */
    private ArrayList<SameMonthInfo> list = new ArrayList<>();

    private EmptyView emptyView;

    /**
     * Sent with every item click and set from the response as year and month joined by "/". Rows
     * appear only after a code-0 response, which also sets this in the same call.
     */
    private String yearMonth;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_same_month;
    }

    private final SameMonthPresenter getMPresenter() {
        return (SameMonthPresenter) mPresenterDelegate.getValue();
    }

    @Override
    public void initView() {
        // Attached before any of the listeners wired below can call getData.
        getMPresenter().attachView(this);

        // Wraps the recycler so showBillList can build the not-data view for the adapter.
        emptyView = new EmptyView(getView().findViewById(R.id.rcySeam));

        ((RecyclerView) getView().findViewById(R.id.rcySeam)).setLayoutManager(new RecyclerViewManager().layoutManager(getMActivity(), RecyclerView.VERTICAL));

        seamMonthAdapter = new SeamMonthAdapter();
        if (seamMonthAdapter != null) {
            seamMonthAdapter.bindToRecyclerView(getView().findViewById(R.id.rcySeam));
        }
        ((RecyclerView) getView().findViewById(R.id.rcySeam)).setAdapter(seamMonthAdapter);

        if (seamMonthAdapter != null) {
            seamMonthAdapter.setOnItemClickListener
            ( (adapter, view, position) -> {
                // The extras give DayProfitActivity the type flag 1, the clicked row's order id
                // and product name, and the header's yearMonth.
                startActivity( new Intent(getMActivity(), DayProfitActivity.class)
                        .putExtra("type",1)
                        .putExtra("orderId",list.get(position).getOrderId())
                        .putExtra("yearMonth",yearMonth)
                        .putExtra("title",list.get(position).getProductName())
                );
            });
        }
        getView().findViewById(R.id.tvHistoryBill).setOnClickListener(it -> {
            startActivity(new Intent(getMActivity(), HistoryBillActivity.class));
        });

        ((SmartRefreshLayout) getView().findViewById(R.id.smSeam)).setOnRefreshListener(refreshLayout -> {
            // Restarting at page 1 makes the next response replace the list instead of appending
            // to it.
            mPage = 1;
            getData();
        });
        ((SmartRefreshLayout) getView().findViewById(R.id.smSeam)).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; an empty or failed response gives it
                // back.
                mPage++;
                getData();
            }
        });
    }

    @Override
    public void loadDate() {
        super.loadDate();
        getData();
    }


    /**
     * Builds the paging query and hands it to the presenter; no request is made while the fragment
     * has no activity.
     */
    private void getData(){
        Map<String,Object> map=new HashMap<>();
        map.put("currentPage",mPage);
        map.put("pageSize",10);

        if (getActivity() != null){
            getMPresenter().getBillList(map,getActivity());

        }
    }

    public static final Companion Companion = new Companion(null);

    @Override
    public BasePresenter<IBaseView> onDestroyPresenter() {
        // Returns the same lazily built presenter, cast raw to fit the BasePresenter<IBaseView>
        // return type.
        return (BasePresenter) getMPresenter();
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showBillList(SameMonthBean sameMonthBean) {
        ((SmartRefreshLayout) getView().findViewById(R.id.smSeam)).finishRefresh();
        ((SmartRefreshLayout) getView().findViewById(R.id.smSeam)).finishLoadmore();
        // Rows are used only for code 0 with a non-empty info list; anything else, including code
        // 0 with no rows, falls to the empty branch.
        if (sameMonthBean.getCode() == 0 && sameMonthBean.getData().getInfos()!=null && sameMonthBean.getData().getInfos().size() > 0){
            if(mPage == 1){
                // Page 1 takes the response's list as the backing list and passes it to
                // setNewData, dropping earlier rows.
                list=sameMonthBean.getData().getInfos();
                if (seamMonthAdapter != null) seamMonthAdapter.setNewData(list);
            }else{
                if (sameMonthBean.getData().getInfos() != null && list != null){
                    // Later pages are appended to that same list, and the adapter is then only
                    // notified, with no new setNewData call.
                    list.addAll(sameMonthBean.getData().getInfos());
                }
                if (seamMonthAdapter != null) seamMonthAdapter.notifyDataSetChanged();
            }
        }else{
            // A failed result or an empty page sets the not-data empty view, leaves the loaded
            // rows untouched and gives a later page back.
            if (mPage > 1) mPage--;
            if (seamMonthAdapter != null) {
                seamMonthAdapter.setEmptyView(emptyView == null ? null  : emptyView.getEmptyView(getString(R.string.not_data)));
            }
            if (sameMonthBean.getCode() != 0){
                LogInputUtil.Companion.showOfficialToast(sameMonthBean.getMsg());

            }
        }
        // The header is refreshed on every code-0 response, even one whose page had no rows.
        if (sameMonthBean.getCode() == 0){

            // Below, tvNoOutAccount shows currentProfit and tvTotalAccount shows yesterdayProfit,
            // each as the rmb string followed by Utils.floatToString of the value.
            yearMonth = sameMonthBean.getData().getYear() + "/" + sameMonthBean.getData().getMonth();
            ((TextView) getView().findViewById(R.id.tvSameYear)).setText(sameMonthBean.getData().getYear());
            ((TextView) getView().findViewById(R.id.tvSameMonth)).setText(sameMonthBean.getData().getMonth());
            ((TextView) getView().findViewById(R.id.tvSameTime)).setText(sameMonthBean.getData().getDayRange());

            ((TextView) getView().findViewById(R.id.tvNoOutAccount)).setText(getString(R.string.rmb) + new Utils().floatToString(sameMonthBean.getData().getCurrentProfit()));
            ((TextView) getView().findViewById(R.id.tvTotalAccount)).setText(getString(R.string.rmb) + new Utils().floatToString(sameMonthBean.getData().getYesterdayProfit()));
        }
    }

    /**
     * The value set here is sent with item clicks until the next code-0 response replaces it.
     */
    public final void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public final int getMPage() {
        return this.mPage;
    }


    public final void setMPage(int mPage) {
        this.mPage = mPage;
    }


    public final ArrayList<SameMonthInfo> getList() {
        return this.list;
    }


    public final String getYearMonth() {
        return this.yearMonth;
    }


    public final void setList(ArrayList<SameMonthInfo> list) {
        this.list = list;
    }

    /**
     * Shows the message; a failed load-more gives its page back. The list and the header are left
     * as they are.
     */
    @Override
    public void showError(String errorMsg, int errorCode) {
        if (mPage > 1) mPage--;
        ((SmartRefreshLayout) getView().findViewById(R.id.smSeam)).finishRefresh();
        ((SmartRefreshLayout) getView().findViewById(R.id.smSeam)).finishLoadmore();
        LogInputUtil.Companion.showOfficialToast(errorMsg);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns a new fragment with an empty argument bundle; this class never reads its
         * arguments.
         */
        public final SameMonthFragment getInstance() {
            SameMonthFragment fragment = new SameMonthFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

}
