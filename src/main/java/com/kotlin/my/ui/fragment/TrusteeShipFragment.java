/*
 * Shows a paged list of profit rows under a header of yesterday's, unbilled and total profit, and
 * opens the day-profit screen from the history link. initView must run first to build the empty
 * view, attach the lazily created presenter and wire refresh and load-more. Each of these goes
 * through getData with the shared mPage and a page size of 10. showProfitList and showError take
 * the answer, finish both refresh indicators and keep mPage and lists in step with the adapter.
 */
package com.kotlin.my.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hazz.kotlinmvp.base.BaseFragment;
import com.kotlin.common.mvp.profit.contract.TrusteeShipContract;
import com.kotlin.common.mvp.profit.model.bean.TrusteeShipBean;
import com.kotlin.common.mvp.profit.model.bean.TrusteeShipInfo;
import com.kotlin.common.mvp.profit.presenter.TrusteeShipPresenter;
import com.kotlin.common.util.LogInputUtil;
import com.kotlin.common.util.RecyclerViewManager;
import com.kotlin.common.util.Utils;
import com.kotlin.common.widget.EmptyView;
import com.kotlin.my.R;
import com.kotlin.my.ui.activity.DayProfitActivity;
import com.kotlin.my.ui.adapter.TrusteeShipAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.mvp.base.BasePresenter;
import app.mvp.base.IBaseView;

import kotlin.LazyKt;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class TrusteeShipFragment extends BaseFragment implements TrusteeShipContract.View {

    /**
     * Created by TrusteeShipPresenterProvider on the first getMPresenter call and kept for this
     * fragment.
     */
    private final Lazy mPresenterDelegate = LazyKt.lazy(TrusteeShipPresenterProvider.INSTANCE);

    /**
     * 1-based page sent as currentPage; it is reset to 1 on refresh, raised before a load-more,
     * and lowered again, never below 1, when that page fails or is empty.
     */
    private int mPage = 1;
    /**
     * Null until a page-1 response brings rows; while it is null, rows from a later page are not
     * kept.
     */
    private ArrayList<TrusteeShipInfo> lists;
    private TrusteeShipAdapter trusteeShipAdapter;

    private EmptyView emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_trustee_ship;
    }

    private final TrusteeShipPresenter getMPresenter() {
        return (TrusteeShipPresenter) mPresenterDelegate.getValue();
    }

    @Override
    public void initView() {
        emptyView = new EmptyView(getView().findViewById(R.id.rcyShip));

        // Attached before the listeners below can trigger getData.
        getMPresenter().attachView(this);

        ((RecyclerView) getView().findViewById(R.id.rcyShip)).setLayoutManager(new RecyclerViewManager().layoutManager(getMActivity(), RecyclerView.VERTICAL));

        trusteeShipAdapter = new TrusteeShipAdapter();
        if (trusteeShipAdapter != null){
            trusteeShipAdapter.bindToRecyclerView(getView().findViewById(R.id.rcyShip));
        }
        ((RecyclerView) getView().findViewById(R.id.rcyShip)).setAdapter(trusteeShipAdapter);

        getView().findViewById(R.id.tvHistory).setOnClickListener
        (new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                // Unlike the same-month list, this opens DayProfitActivity with no extras.
                startActivity(new Intent(getMActivity(), DayProfitActivity.class));
            }
        });
        ((SmartRefreshLayout) getView().findViewById(R.id.smShip)).setOnRefreshListener(new OnRefreshListener() {

            @Override
            public final void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the next response replace lists rather than append to
                // it.
                mPage = 1;
                getData();
            }
        });
        ((SmartRefreshLayout) getView().findViewById(R.id.smShip)).setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public final void onLoadmore(RefreshLayout refreshLayout) {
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
     * Sends currentPage and a pageSize of 10 to the presenter; nothing is sent while
     * getMActivity() is null.
     */
    private void getData() {
        Map<String,Object> mMap=new HashMap<>();
        mMap.put("currentPage", mPage);
        mMap.put("pageSize", 10);

        if (getMActivity() != null){
            getMPresenter().getProfitList(mMap, getMActivity());
        }
    }

    @Override
    public BasePresenter<IBaseView> onDestroyPresenter() {
        return (BasePresenter) getMPresenter();
    }

    public static final Companion Companion = new Companion(null);

    /**
     * Makes the same two refresh-layout calls as showProfitList, then shows the message. The list
     * is left as it is; a failed load-more gives its page back.
     */
    @Override
    public void showError(String errorMsg, int errorCode) {
        if (mPage > 1) mPage--;
        ((SmartRefreshLayout) getView().findViewById(R.id.smShip)).finishLoadmore();
        ((SmartRefreshLayout) getView().findViewById(R.id.smShip)).finishRefresh();

        LogInputUtil.Companion.showOfficialToast(errorMsg);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void showProfitList(TrusteeShipBean trusteeShipBean) {
        ((SmartRefreshLayout) getView().findViewById(R.id.smShip)).finishLoadmore();
        ((SmartRefreshLayout) getView().findViewById(R.id.smShip)).finishRefresh();
        // Only code 0 with at least one row counts as data; code 0 with an empty page goes to the
        // empty branch but still updates the header below.
        if(trusteeShipBean.getCode() == 0 && trusteeShipBean.getData().getInfos() !=null  && trusteeShipBean.getData().getInfos().size() > 0){
            if (mPage == 1){
                // Page 1 replaces lists with the response's list and passes it to setNewData.
                lists = trusteeShipBean.getData().getInfos();
                if (trusteeShipAdapter != null) trusteeShipAdapter.setNewData(lists);
            }else{
                if (lists != null && trusteeShipBean.getData().getInfos() != null){
                    // Later pages are added to that same list, followed only by
                    // notifyDataSetChanged.
                    lists.addAll(trusteeShipBean.getData().getInfos());
                }
                if (trusteeShipAdapter != null) trusteeShipAdapter.notifyDataSetChanged();
            }
        }else{
            // A failed result or an empty page sets the empty view with the not-profit text and
            // image, and gives a later page back.
            if (mPage > 1) mPage--;
            if (trusteeShipAdapter != null) trusteeShipAdapter.setEmptyView(emptyView == null  ? null : emptyView.getEmptyView(getString(R.string.not_profit),R.mipmap.ic_not_profit));
            if (trusteeShipBean.getCode() != 0){
                LogInputUtil.Companion.showOfficialToast(trusteeShipBean.getMsg());
            }
        }
        if(trusteeShipBean.getCode() == 0){
            ((TextView) getView().findViewById(R.id.tvYestDayMoney)).setText(new Utils().floatToString(trusteeShipBean.getData().getYesterdayProfit()));

            ((TextView) getView().findViewById(R.id.tvNoOutAccount)).setText(new StringBuilder()
                    .append(getMActivity() == null ? (Object) null  : getMActivity().getString(R.string.rmb))
                    .append(new Utils().floatToString(trusteeShipBean.getData().getUnbilledProfit()))
                    .toString());
            ((TextView) getView().findViewById(R.id.tvTotalAccount)).setText((new StringBuilder())
                    .append((getMActivity() == null ? (Object) null  : getMActivity().getString(R.string.rmb)))
                    .append(new Utils().floatToString(trusteeShipBean.getData().getTotalProfit()))
                    .toString());

        }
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
        public final TrusteeShipFragment getInstance() {
            TrusteeShipFragment fragment = new TrusteeShipFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            return fragment;
        }
    }


}
