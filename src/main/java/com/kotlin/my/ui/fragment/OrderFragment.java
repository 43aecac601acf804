/*
 * Shows a paged list of orders for a single order status and asks OrderPresenter for each page,
 * with this fragment as the view that receives the results. The flow is: initView reads
 * orderStatus, attaches the presenter, wires the list, its click handlers and the refresh layout.
 * Pull-to-refresh and load-more set mPage and call loadDate, which checks login and then requests
 * the page. The presenter answers through showOrder, showError or showRefund, which close the
 * refresh indicators and update the adapter. mPage, isLoading and orderLists are shared across
 * these steps, and bus events can start a refresh from outside.
 */
package com.kotlin.my.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hazz.kotlinmvp.base.BaseFragment;
import com.kotlin.common.TopSmoothScroller;
import com.kotlin.common.dialog.DiaLogLayoutConfirm;
import com.kotlin.common.mvp.order.contract.OrderContract;
import com.kotlin.common.mvp.order.model.bean.Info;
import com.kotlin.common.mvp.order.model.bean.OrderBean;
import com.kotlin.common.mvp.order.presenter.OrderPresenter;
import com.kotlin.common.util.LogInputUtil;
import com.kotlin.common.util.RecyclerViewManager;
import com.kotlin.common.widget.EmptyView;
import com.kotlin.library.base.BaseDao;
import com.kotlin.library.bus.BusEvent;
import com.kotlin.library.bus.BusProvider;
import com.kotlin.library.user.manager.UserManager;
import com.kotlin.my.R;
import com.kotlin.my.dialog.TrusteeshipCancelDiaLog;
import com.kotlin.my.ui.activity.OrderDetailActivity;
import com.kotlin.my.ui.adapter.OrderAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.mvp.base.BasePresenter;
import app.mvp.base.IBaseView;
import app.util.helper.FormatUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 功能描述： 订单
 */
public final class OrderFragment extends BaseFragment implements OrderContract.View {

    private TopSmoothScroller topSmoothScroller;
    private OrderAdapter orderAdapter;
    /**
     * Rows already loaded, in display order: page 1 replaces the list, later pages append to it,
     * and item clicks index it by adapter position.
     */
    private ArrayList<Info> orderLists;
    private EmptyView emptyView;
    /**
     * Sent as the last argument of every list request. A matching bus event sets it to false just
     * before autoRefresh, and showOrder sets it back to true when any list response arrives.
     */
    private boolean isLoading = true;
    /**
     * The 1-based page to request next: refresh resets it to 1, load-more adds 1, and showError
     * takes 1 back when it is above 1.
     */
    private int mPage = 1;

    /**
     * The presenter is created on the first getMPresenter call, and that same instance is returned
     * after that.
     */
    private final Lazy mPresenterDelegate = LazyKt.lazy(new Function0<OrderPresenter>() {
        @Override
        public final OrderPresenter invoke() {
            return new OrderPresenter();
        }
    });

    public static final Companion Companion = new Companion(null);

    public static final  class Companion  {
        private Companion(){

        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public  final OrderFragment getInstance(int orderStatus) {
            OrderFragment fragment = new OrderFragment();
            Bundle bundle = new Bundle();
            // orderStatus travels in the arguments, so an instance rebuilt by the system keeps it.
            bundle.putInt("orderStatus", orderStatus);
            fragment.setArguments(bundle);
            fragment.orderStatus = orderStatus;
            return fragment;
        }

    }


    /**
     * The status filter sent with every list request.
     */
    private int orderStatus;

    // Rethrows checked exceptions unchanged, without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The type parameter is inferred as an unchecked type at each call, so checked exceptions
        // such as JSONException propagate without a throws clause. No value is ever returned; the
        // return type only lets callers write "throw sneakyThrow(x)".
        throw (T) thrown;
    }

    @Override
    public void initView() {
        // Expects arguments set by getInstance; created any other way, there is no Bundle to read.
        this.orderStatus = getArguments().getInt("orderStatus");
        // Attached before any request so the presenter's callbacks can reach this view.
        getMPresenter().attachView(this);
        this.emptyView = new EmptyView(getView().findViewById(R.id.rcyOrder));
        this.orderAdapter = new OrderAdapter();
        OrderAdapter adapter = this.orderAdapter;
        if (adapter != null) {
            adapter.bindToRecyclerView(getView().findViewById(R.id.rcyOrder));
        }

        RecyclerView recyclerView = (RecyclerView)getView().findViewById(R.id.rcyOrder);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rcyOrder");
        FragmentActivity activity = this.getMActivity();
        RecyclerView.LayoutManager layoutManager;
        // A layout manager is built only while an activity is available; otherwise null is set.
        if (activity != null)
            layoutManager = (new RecyclerViewManager().layoutManager(activity, RecyclerView.VERTICAL));
        else
            layoutManager = null;

        recyclerView.setLayoutManager(layoutManager);
        recyclerView = (RecyclerView)this.getView().findViewById(R.id.rcyOrder);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rcyOrder");
        recyclerView.setAdapter(this.orderAdapter);
        adapter = this.orderAdapter;
        if (adapter != null) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ArrayList<Info> orders = OrderFragment.this.getOrderLists();
                    // With no rows loaded, info is null and the detail screen gets a null orderId
                    // extra.
                    Info info = orders != null ? orders.get(position) : null;
                    Intent intent = (new Intent(OrderFragment.this.getMActivity(), OrderDetailActivity.class)).putExtra("orderId", (info == null ? null : info.getOrderId()));
                    OrderFragment.this.startActivity(intent);
                }
            });
        }

        adapter = this.orderAdapter;
        if (adapter != null) {
            adapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Dialog dialog;
                    try {
                        Intrinsics.checkNotNullExpressionValue(it, "it");
                        // The clicked view's tag must be a JSON string with "type" and "orderId".
                        // Type 1 opens a confirm dialog that requests a refund, and any other type
                        // opens TrusteeshipCancelDiaLog. A parse failure is rethrown unchecked.
                        final JSONObject jsonObject = new JSONObject(it.getTag().toString());
                        if (jsonObject.getInt("type") == 1) {
                            FragmentActivity activity = OrderFragment.this.getMActivity();
                            // Without an attached activity no dialog is built, and the click does
                            // nothing.
                            if (activity == null) {
                                return;
                            }
                            dialog = new DiaLogLayoutConfirm(activity, new View.OnClickListener() {
                                @Override
                                public final void onClick(View v) {
                                    try {
                                        // The refund request carries only the order id as a long;
                                        // its result comes back through showRefund.
                                        com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
                                        params.put("orderId", jsonObject.getLong("orderId"));
                                        FragmentActivity refundActivity = OrderFragment.this.getMActivity();
                                        if (refundActivity != null) {
                                            OrderFragment.this.getMPresenter().refund(params, refundActivity);
                                        }
                                    } catch (Throwable thrown) {
                                        throw sneakyThrow(thrown);
                                    }
                                }
                            }, "");
                        } else {
                            FragmentActivity activity = OrderFragment.this.getMActivity();
                            if (activity == null) {
                                return;
                            }
                            dialog = new TrusteeshipCancelDiaLog(activity, jsonObject.getLong("orderId"));
                        }
                        dialog.show();
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }
            });
        }
        ((SmartRefreshLayout)this.getView().findViewById(R.id.smOrder)).setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public final void onRefresh(RefreshLayout it) {
                // Pull-to-refresh always starts again from page 1 and replaces the list.
                OrderFragment.this.setMPage(1);
                OrderFragment.this.loadDate();
            }
        });
        ((SmartRefreshLayout)getView().findViewById(R.id.smOrder)).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public final void onLoadmore(RefreshLayout it) {
                // The page is advanced before the request is sent; if it fails, showError rolls it
                // back. For example, a failed page 3 leaves mPage at 2, and the next load-more
                // asks for page 3 again.
                OrderFragment.this.setMPage((getMPage() + 1));
                OrderFragment.this.loadDate();
            }
        });
        // Subscribed last, after the refresh listeners exist, because a matching event triggers
        // autoRefresh on that layout.
        this.subscribeEvent();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }


    final OrderPresenter getMPresenter() {
        return (OrderPresenter) mPresenterDelegate.getValue();
    }

    /**
     * 订阅事件
     */
    private final void subscribeEvent() {
        FragmentActivity it = this.getMActivity();
        // Built only when an activity is available.
        topSmoothScroller = it != null ? new TopSmoothScroller(it) : null;
        Subscription subscription = null;
        BusProvider provider = FormatUtils.createBusProvider();
        if (provider != null) {
            Observable observable = provider.toObservable(BusEvent.class);
            if (observable != null) {
                subscription = observable.subscribe(new Action1<BusEvent>() {
                    @Override
                    public final void call(BusEvent event) {
                        // An event matches if it equals one of the first two names exactly, or
                        // contains the third name anywhere (case-sensitive, since ignoreCase is
                        // false).
                        if (event.getEvent().equals("EVENT_ORDER_LIST") || event.getEvent().equals("EVENT_LOGIN_CLOSE_REFRESH") || StringsKt.contains(event.getEvent(), "EVENT_RELOADING_ORDER_LIST", false)) {
                            // Clears the flag so the refresh this event starts sends false.
                            // autoRefresh then runs onRefresh, which resets to page 1.
                            isLoading = false;
                            ((SmartRefreshLayout) getView().findViewById(R.id.smOrder)).autoRefresh();
                        }
                    }
                });
            }
        }
        // Stays null if there is no bus provider or no observable.
        this.addSubscription(subscription);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the status this fragment filters by, at error level.
        Log.e("laal", String.valueOf(this.orderStatus));
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("laal", String.valueOf(this.orderStatus));
    }

    @Override
    public void loadDate() {
        super.loadDate();
        // When logged out, no request is made: both indicators are stopped and the not-logged-in
        // empty view is shown.
        if (!UserManager.Companion.isLogin()) {
            ((SmartRefreshLayout)getView().findViewById(R.id.smOrder)).finishRefresh();
            ((SmartRefreshLayout)getView().findViewById(R.id.smOrder)).finishLoadmore();
            OrderAdapter adapter = this.orderAdapter;
            if (adapter != null) {
                EmptyView emptyView = this.emptyView;
                adapter.setEmptyView(emptyView != null ? emptyView.getEmptyView(this.getResources().getString(R.string.not_login)) : null);
            }

        } else {
            this.getData();
        }

    }


    private final void getData() {
        OrderPresenter presenter = this.getMPresenter();
        FragmentActivity activity = this.getMActivity();
        // Throws NullPointerException if the fragment has no activity when a request is due.
        Intrinsics.checkNotNull(activity);
       // Requests 10 orders per page for the current page and status.
       presenter.getOrderList(activity, this.mPage, 10, this.orderStatus,this.isLoading);
    }

    @Override
    public void showError(String errorMsg, int errorCode) {
        // Throws if the presenter passes a null message.
        Intrinsics.checkNotNullParameter(errorMsg, "errorMsg");
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (this.mPage > 1) this.mPage--;
        ((SmartRefreshLayout)getView().findViewById(R.id.smOrder)).finishLoadmore();
        ((SmartRefreshLayout)getView().findViewById(R.id.smOrder)).finishRefresh();
        LogInputUtil.Companion.showOfficialToast(errorMsg);
    }

    @Override
    public void showOrder(OrderBean orderBean) {
        Intrinsics.checkNotNullParameter(orderBean, "orderBean");
        // Any list response restores the flag, so later requests send true until another bus event
        // clears it.
        this.isLoading = true;
        ((SmartRefreshLayout)getView().findViewById(R.id.smOrder)).finishLoadmore();
        ((SmartRefreshLayout)getView().findViewById(R.id.smOrder)).finishRefresh();
        // Rows are used only for code 0 with a non-null info list; every other case falls to the
        // final branch.
        if (orderBean.getCode() == 0 && orderBean.getData().getInfos() != null) {
            if (orderBean.getData().getInfos().size() > 0) {
                // Page 1 replaces both the field and the adapter data with the new list.
                if (this.mPage == 1) {
                    ArrayList list = this.orderLists = orderBean.getData().getInfos();
                    OrderAdapter adapter = this.orderAdapter;
                    if (adapter != null) {
                        adapter.setNewData(list);
                    }
                } else {
                    // Creates a list to append to when a later page arrives before any page-1
                    // data.
                    if (this.orderLists == null) {
                        this.orderLists = new ArrayList<>();
                    }

                    if (orderBean.getData().getInfos().size() > 0) {
                        ArrayList<Info> lists = this.orderLists;
                        if (lists != null) {
                            lists.addAll(orderBean.getData().getInfos());
                        }
                    }

                    OrderAdapter adapter = this.orderAdapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // An empty page sets the empty view on any page number. An empty first page also
                // clears the old rows; on a later page the rows already loaded stay visible.
                OrderAdapter adapter = this.orderAdapter;
                if (adapter != null) {
                    if (this.mPage == 1) {
                        this.orderLists = new ArrayList<>();
                        adapter.setNewData(this.orderLists);
                    }
                    EmptyView emptyView = this.emptyView;
                    adapter.setEmptyView(emptyView != null ? emptyView.getEmptyView(this.getResources().getString(R.string.not_order), R.mipmap.ic_not_order) : null);
                }
            }
        } else {
            // Reached on a non-zero code or a null info list: the empty view is set either way,
            // and a toast appears only for a non-zero code.
            OrderAdapter adapter = this.orderAdapter;
            if (adapter != null) {
                EmptyView emptyView = this.emptyView;
                adapter.setEmptyView(emptyView != null ? emptyView.getEmptyView(this.getResources().getString(R.string.not_order), R.mipmap.ic_not_order) : null);
            }

            if (orderBean.getCode() != 0) {
                LogInputUtil.Companion.showOfficialToast(orderBean.getMsg());
            }
        }

    }

    @Override
    public void showRefund(BaseDao baseDao) {
        // Throws if the presenter passes a null result.
        Intrinsics.checkNotNullParameter(baseDao, "baseDao");
        // A successful refund calls autoRefresh() on the refresh layout, the same call the order-list bus
        // events make.
        if (baseDao.getCode() == 0) {
            ((SmartRefreshLayout)getView().findViewById(R.id.smOrder)).autoRefresh();
        } else {
            // A failed refund leaves the list unchanged and shows the server message.
            LogInputUtil.Companion.showOfficialToast(baseDao.getMsg());
        }

    }

    @Override
    public BasePresenter<IBaseView> onDestroyPresenter() {
        return null;
    }

    public final boolean isLoading() {
        return this.isLoading;
    }

    public final void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public final int getMPage() {
        return this.mPage;
    }

    public final void setMPage(int mPage) {
        this.mPage = mPage;
    }

    /**
     * Returns the field itself, which the item-click handler indexes by position.
     */
    public final ArrayList<Info> getOrderLists() {
        return this.orderLists;
    }

    public final void setOrderLists(ArrayList<Info> orderLists) {
        this.orderLists = orderLists;
    }
}
