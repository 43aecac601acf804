/*
 * Lists past settlement bills 10 per request and opens a detail screen for a tapped month.
 * initData does all of the setup: it attaches the activity to the lazily created
 * HistorySettlementPresenter, sets the toolbar, wires HistoryBillAdapter and its empty view to the
 * RecyclerView, registers the item click handler and requests page mPage. The result arrives in
 * showHistorySettlement, which replaces or appends to list depending on mPage and otherwise falls
 * back to the no-data view. showError only shows a toast. The click handler reads list by
 * position, so list must hold what the adapter displays.
 */
package com.kotlin.my.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kotlin.common.mvp.profit.contract.HistorySettlementContract;
import com.kotlin.common.mvp.profit.model.bean.HistorySettlementBean;
import com.kotlin.common.mvp.profit.model.bean.HistorySettlementInfo;
import com.kotlin.common.mvp.profit.presenter.HistorySettlementPresenter;
import com.kotlin.common.util.LogInputUtil;
import com.kotlin.common.util.RecyclerViewManager;
import com.kotlin.common.widget.EmptyView;
import com.kotlin.library.base.BaseActivity;
import com.kotlin.my.R;
import com.kotlin.my.ui.adapter.HistoryBillAdapter;

import kotlin.LazyKt;
import kotlin.Lazy;
import app.mvp.base.BasePresenter;
import app.mvp.base.IBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class HistoryBillActivity extends BaseActivity implements HistorySettlementContract.View {

    /**
     * The presenter comes from HistoryBillPresenterFactory.INSTANCE and is read through this
     * delegate.
     */
    private final Lazy mPresenterDelegate = LazyKt.lazy(HistoryBillPresenterFactory.INSTANCE);
    /**
     * Sent as currentPage. showHistorySettlement replaces the list on page 1 and appends to it on
     * any other value.
     */
    private int mPage = 1;
    private EmptyView emptyView;
    /**
     * Server items that back both the adapter and the click handler. It stays null until a first
     * non-empty page arrives.
     */
    private ArrayList<HistorySettlementInfo> list;
    private HistoryBillAdapter historyBillAdapter;

    private final HistorySettlementPresenter getMPresenter() {
        return (HistorySettlementPresenter) mPresenterDelegate.getValue();
    }

    public final ArrayList<HistorySettlementInfo> getList() {
        return list;
    }

    public final void setList(ArrayList<HistorySettlementInfo> arrayList) {
        this.list = arrayList;
    }

    @Override
    public void initData() {
        getMPresenter().attachView(this);
        toolBar(getString(R.string.history_settlement_bill), R.color.white, false);
        historyBillAdapter = new HistoryBillAdapter();
        emptyView = new EmptyView((RecyclerView) findViewById(R.id.rcyHistoryBill));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcyHistoryBill);
        recyclerView.setLayoutManager(new RecyclerViewManager().layoutManager(getMActivity(), RecyclerView.VERTICAL));
        recyclerView.setAdapter(historyBillAdapter);
        if (historyBillAdapter != null) {
            historyBillAdapter.bindToRecyclerView(recyclerView);
        }
        if (historyBillAdapter != null) {
            // Open the detail screen titled with the clicked item's year and month
            historyBillAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(HistoryBillActivity.this.getMActivity(), HistoryBillDetailedActivity.class);
                    ArrayList<HistorySettlementInfo> infoList = HistoryBillActivity.this.getList();
                    HistorySettlementInfo info;
                    String yearMonth;
                    // If there is no list, or the item at that position is null, yearMonth stays
                    // null.
                    if (infoList != null && (info = infoList.get(position)) != null) {
                        yearMonth = info.getYearMonth();
                    } else {
                        yearMonth = null;
                    }
                    // String.valueOf turns a null yearMonth into the text "null", so the detail
                    // screen always gets a non-null title extra.
                    HistoryBillActivity.this.startActivity(intent.putExtra("title", String.valueOf(yearMonth)));
                }
            });
        }
        getData();
    }

    @Override
    public void initView() {
    }

    @Override
    public int layoutId() {
        return R.layout.activity_history_bill;
    }

    @Override
    public BasePresenter<IBaseView> onDestroyPresenter() {
        return (BasePresenter) getMPresenter();
    }

    @Override
    public void showError(String errorMsg, int errorCode) {
        // Only shows a toast; the list, empty view and mPage are left unchanged.
        LogInputUtil.Companion.showOfficialToast(errorMsg);
    }

    @Override
    public void showHistorySettlement(HistorySettlementBean historySettlementBean) {
        // The success path needs code 0 and a non-empty list. A failed code, or an empty or null
        // list, goes on to the empty-view branch below.
        if (historySettlementBean.getCode() == 0 && historySettlementBean.getData().getInfos() != null && historySettlementBean.getData().getInfos().size() > 0) {
            if (mPage == 1) {
                list = historySettlementBean.getData().getInfos();
                if (historyBillAdapter != null) {
                    historyBillAdapter.setNewData(list);
                }
                // Returns after setNewData without calling notifyDataSetChanged, unlike the append
                // path.
                return;
            }
            // Appends only when list already exists, then notifies the adapter.
            if (!(list == null || historySettlementBean.getData().getInfos() == null || historySettlementBean.getData().getInfos().size() <= 0)) {
                list.addAll(historySettlementBean.getData().getInfos());
            }
            if (historyBillAdapter != null) {
                historyBillAdapter.notifyDataSetChanged();
            }
            return;
        }
        if (historyBillAdapter != null) {
            historyBillAdapter.setEmptyView(emptyView != null ? emptyView.getEmptyView(getString(R.string.not_data), R.mipmap.ic_not_data) : null);
        }
        // An empty result with code 0 shows only the empty view. A failed code also shows the
        // server message as a toast.
        if (historySettlementBean.getCode() != 0) {
            LogInputUtil.Companion.showOfficialToast(historySettlementBean.getMsg());
        }
    }

    @Override
    public void start() {
    }

    private final void getData() {
        Map hashMap = new HashMap();
        // With mPage at 1, the request is {currentPage=1, pageSize=10}. The map is passed before
        // the activity, the reverse of the coupon presenter's argument order.
        hashMap.put("currentPage", mPage);
        hashMap.put("pageSize", 10);
        getMPresenter().getHistorySettlement(hashMap, getMActivity());
    }
}
