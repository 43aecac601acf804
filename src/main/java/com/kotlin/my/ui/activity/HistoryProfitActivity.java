/*
 * Shows a paged list of trusteeship profit records for the one day named by the "title" intent
 * extra. initView attaches the presenter, builds the list, the empty view and the refresh layout,
 * then asks for page 1. getData sends the page request, and the presenter answers through
 * showHistoryProfit or showError. mPage is the state that the refresh and load-more listeners,
 * getData and both callbacks share. The title does two jobs: it is the toolbar prefix and, with
 * its slashes removed, it is the "day" request parameter.
 */
package com.kotlin.my.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.mvp.base.BasePresenter;
import app.mvp.base.IBaseView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kotlin.common.mvp.profit.contract.HistoryProfitContract;
import com.kotlin.common.mvp.profit.model.bean.HistoryProfitBean;
import com.kotlin.common.mvp.profit.model.bean.TrusteeShipInfo;
import com.kotlin.common.mvp.profit.presenter.HistoryProfitPresenter;
import com.kotlin.common.util.LogInputUtil;
import com.kotlin.common.util.RecyclerViewManager;
import com.kotlin.common.widget.EmptyView;
import com.kotlin.library.base.BaseActivity;
import com.kotlin.my.R;
import com.kotlin.my.ui.adapter.TrusteeShipAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 其他日期
 * */
public final class HistoryProfitActivity extends BaseActivity implements HistoryProfitContract.View {
    
    /**
     * The presenter is built lazily on the first getMPresenter call, so initView, getData and
     * onDestroyPresenter all use the same instance.
     */
    private final Lazy<HistoryProfitPresenter> presenterDelegate = LazyKt.lazy(new Function0<HistoryProfitPresenter>() {
        public HistoryProfitPresenter invoke() {
            return new HistoryProfitPresenter();
        }
    });

    private final HistoryProfitPresenter getMPresenter() {
        return presenterDelegate.getValue();
    }

    public int layoutId() {
        return R.layout.activity_history_profit;
    }

    @Override
    public void initView() {
        // Attached before the getData call at the end of this method sends the first request.
        getMPresenter().attachView(this);
        // The title stays in a field so that each later getData call can send it again as the
        // "day" parameter.
        this.title = getIntent().getStringExtra("title");
        if (this.title != null)
            toolBar(this.title + getString(R.string.day_profit_income), R.color.white, false);
        RecyclerView rcyHistoryProfit = (RecyclerView) findViewById(R.id.rcyHistoryProfit);
        // The empty view wraps the recycler and is only used when a page comes back empty or
        // fails.
        this.emptyView = new EmptyView(rcyHistoryProfit);
        this.trusteeShipAdapter = new TrusteeShipAdapter();
        rcyHistoryProfit.setLayoutManager(new RecyclerViewManager().layoutManager(getMActivity(), RecyclerView.VERTICAL));
        if (trusteeShipAdapter != null)
            trusteeShipAdapter.bindToRecyclerView(rcyHistoryProfit);
        rcyHistoryProfit.setAdapter(trusteeShipAdapter);
        if (trusteeShipAdapter != null)
            trusteeShipAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                }
            });

        SmartRefreshLayout smHistoryProfit = (SmartRefreshLayout) findViewById(R.id.smHistoryProfit);
        smHistoryProfit.setOnRefreshListener(new OnRefreshListener() {
            public final void onRefresh(@NotNull RefreshLayout it) {
                // A refresh resets to page 1, so showHistoryProfit replaces the rows instead of
                // appending to them.
                mPage = 1;
                getData();
            }
        });
        smHistoryProfit.setOnLoadmoreListener(new OnLoadmoreListener() {
            public final void onLoadmore(@NotNull RefreshLayout it) {
                // The page number is advanced before the request is sent. A request that fails
                // or returns no rows gives it back.
                mPage += 1;
                getData();
            }
        });
        // The first load runs with mPage still at its initial value of 1.
        getData();
    }

    @Override
    public void initData() {
    }

    @Override
    public BasePresenter<IBaseView> onDestroyPresenter() {
        return (BasePresenter) getMPresenter();
    }

    /**
     * Builds the query for the current page with a fixed size of 10. A title "x/y/z" is sent as
     * day "xyz". A null title sends a null day.
     */
    private final void getData() {
        Map nParams = new HashMap();
        nParams.put("currentPage", mPage);
        nParams.put("day", title != null ? StringsKt.replace(title, "/", "", false) : null);
        nParams.put("pageSize", 10);
        getMPresenter().getHistoryProfit(nParams, getMActivity());
    }

    /**
     * Both indicators are stopped whichever one started the request. A successful non-empty page 1
     * replaces the list reference and calls setNewData. A later page appends to that list and then
     * calls notifyDataSetChanged.
     */
    public void showHistoryProfit(@NotNull HistoryProfitBean historyProfitBean) {
        SmartRefreshLayout smHistoryProfit = (SmartRefreshLayout) findViewById(R.id.smHistoryProfit);
        smHistoryProfit.finishRefresh();
        smHistoryProfit.finishLoadmore();
        // The null check on infos runs before size(), so a missing list counts as empty and does
        // not throw.
        if (historyProfitBean.getCode() == 0 && historyProfitBean.getData().getInfos() != null && historyProfitBean.getData().getInfos().size() > 0) {
            if (mPage == 1) {
                list = historyProfitBean.getData().getInfos();
                if (trusteeShipAdapter != null)
                    trusteeShipAdapter.setNewData(list);
            } else {
                if (list != null)
                    list.addAll(historyProfitBean.getData().getInfos());
                if (trusteeShipAdapter != null)
                    trusteeShipAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty or failed page sets the empty view but leaves any rows already loaded in
            // the list, and gives a later page back.
            if (mPage > 1) mPage--;
            if (trusteeShipAdapter != null) {
                trusteeShipAdapter.setEmptyView(emptyView != null ? emptyView.getEmptyView(R.mipmap.ic_not_data) : null);
            }
            // The toast appears only for a nonzero code. A zero code with no rows only sets the
            // empty view.
            if (historyProfitBean.getCode() != 0)
                LogInputUtil.Companion.showOfficialToast(historyProfitBean.getMsg());
        }
    }

    /**
     * On a request error, the user sees a toast, both indicators stop, the loaded list is left
     * unchanged, and a failed load-more gives its page back.
     */
    public void showError(@NotNull String errorMsg, int errorCode) {
        if (mPage > 1) mPage--;
        LogInputUtil.Companion.showOfficialToast(errorMsg);
        SmartRefreshLayout smHistoryProfit = (SmartRefreshLayout) findViewById(R.id.smHistoryProfit);
        smHistoryProfit.finishRefresh();
        smHistoryProfit.finishLoadmore();
    }

    public void start() {
    }

    @Nullable
    private EmptyView emptyView;
    @Nullable
    private TrusteeShipAdapter trusteeShipAdapter;
    @Nullable
    private ArrayList <TrusteeShipInfo> list;
    /**
     * The current page is 1 at the start. Load-more raises it, refresh sets it back to 1, and a
     * failed or empty page lowers it, but it never drops below 1.
     */
    private int mPage = 1;
    @Nullable
    private String title;

    @Nullable
    public final String getTitleText() {
        return title;
    }

    /**
     * This setter takes a String, so it overloads Activity.setTitle rather than overriding it. It
     * changes the "day" sent by the next getData call but not the toolbar text.
     */
    public final void setTitle(@Nullable String title) {
        this.title = title;
    }
}
