/*
 * Shows the user's coupons in a paged list, 10 items per request, that pull-to-refresh reloads and
 * load-more extends. initData wires the RecyclerView, CouponAdapter, empty view and refresh
 * listeners. initView attaches the activity to the lazily created CouponPresenter, requests the
 * current page and subscribes to bus events. getData sends mPage to the presenter, and showCoupon
 * and showError are the view callbacks for the result. Both callbacks stop the refresh and
 * load-more animations. For pages past the first, they step mPage back whenever nothing was added,
 * so mPage stays at the last page actually loaded.
 */
package com.kotlin.my.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.kotlin.common.TopSmoothScroller;
import com.kotlin.common.mvp.user.contract.CouponContract;
import com.kotlin.common.mvp.user.model.bean.CouponBean;
import com.kotlin.common.mvp.user.model.bean.Info;
import com.kotlin.common.mvp.user.presenter.CouponPresenter;
import com.kotlin.common.util.LogInputUtil;
import com.kotlin.common.util.RecyclerViewManager;
import com.kotlin.common.widget.EmptyView;
import com.kotlin.library.base.BaseActivity;
import com.kotlin.library.bus.BusEvent;
import com.kotlin.library.bus.BusProvider;
import com.kotlin.my.R;
import com.kotlin.my.ui.adapter.CouponAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import kotlin.LazyKt;
import kotlin.Lazy;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import app.util.helper.FormatUtils;
import app.mvp.base.BasePresenter;
import app.mvp.base.IBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CouponActivity extends BaseActivity implements CouponContract.View {

    /**
     * The presenter comes from CouponPresenterFactory.INSTANCE and is always read through
     * this delegate's getValue.
     */
    private final Lazy mPresenterDelegate = LazyKt.lazy(CouponPresenterFactory.INSTANCE);
    /**
     * 1-based page number sent as currentPage. Refresh resets it to 1, and load-more raises it
     * before the request.
     */
    private int mPage = 1;
    /**
     * Holds the first page's list from the server. Later pages are added to this same object and
     * the adapter is only notified, so appends are skipped while it is still null.
     */
    private ArrayList<Info> list;
    private EmptyView emptyView;

    private TopSmoothScroller topSmoothScroller;

    private CouponAdapter couponAdapter;

    public final CouponAdapter getCouponAdapter() {
        return couponAdapter;
    }

    public final void setCouponAdapter(CouponAdapter couponAdapter) {
        this.couponAdapter = couponAdapter;
    }

    @Override
    public void initData() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcyCoupon);
        recyclerView.setLayoutManager(new RecyclerViewManager().layoutManager(getMActivity(), RecyclerView.VERTICAL));
        couponAdapter = new CouponAdapter();
        recyclerView.setAdapter(couponAdapter);
        // Built on the same RecyclerView. showCoupon asks it for the no-data view when the first
        // page is empty.
        emptyView = new EmptyView((RecyclerView) findViewById(R.id.rcyCoupon));
        if (couponAdapter != null) {
            couponAdapter.bindToRecyclerView(recyclerView);
        }
        ((SmartRefreshLayout) findViewById(R.id.smCoupon)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes showCoupon replace the list instead of appending to it.
                CouponActivity.this.setMPage(1);
                CouponActivity.this.getData();
            }
        });
        ((SmartRefreshLayout) findViewById(R.id.smCoupon)).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public final void onLoadmore(RefreshLayout refreshLayout) {
                // The page is raised before getData because getData reads mPage when it builds the
                // request; an empty or failed page gives it back.
                CouponActivity.this.setMPage(CouponActivity.this.getMPage() + 1);
                CouponActivity.this.getData();
            }
        });
    }

    public final ArrayList<Info> getList() {
        return list;
    }

    public final void setList(ArrayList<Info> arrayList) {
        this.list = arrayList;
    }

    @Override
    public void initView() {
        toolBar(getString(R.string.coupon), R.color.white, false);
        // The presenter must be attached before getData, because getData hands the request to it.
        getMPresenter().attachView(this);
        getData();
        subscribeEvent();
    }

    @Override
    public int layoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    public BasePresenter<IBaseView> onDestroyPresenter() {
        return (BasePresenter) getMPresenter();
    }

    @Override
    public void showCoupon(CouponBean couponBean) {
        ((SmartRefreshLayout) findViewById(R.id.smCoupon)).finishRefresh();
        ((SmartRefreshLayout) findViewById(R.id.smCoupon)).finishLoadmore();
        // Code 0 is success. Any other code shows the server message as a toast, leaves the list
        // unchanged and gives a later page back.
        if (couponBean.getCode() == 0) {
            // For the first page, the server list replaces the old one, so a refresh drops any
            // pages loaded earlier.
            if (this.mPage == 1) {
                this.list = couponBean.getData().getInfos();
                if (this.couponAdapter != null) {
                    this.couponAdapter.setNewData(this.list);
                }
                if (this.list != null && this.list.size() > 0) {
                    // A non-empty first page returns here and skips notifyDataSetChanged. An empty
                    // or null first page installs the no-data view and falls through to the notify
                    // call.
                    return;
                }
                if (this.couponAdapter != null) {
                    this.couponAdapter.setEmptyView(this.emptyView != null ? this.emptyView.getEmptyView(getString(R.string.not_data), R.mipmap.ic_not_data) : null);
                }
            } else {
                // Later pages: a null or empty page, or a missing list, leaves the data unchanged
                // and gives the page back. The notify call below still runs.
                if (!(couponBean.getData().getInfos() == null || couponBean.getData().getInfos().size() <= 0 || this.list == null)) {
                    this.list.addAll(couponBean.getData().getInfos());
                } else {
                    // For example, with mPage at 3 and an empty response, mPage drops to 2, so the
                    // next load-more asks for page 3 again.
                    this.mPage--;
                }
            }
            if (this.couponAdapter != null) {
                this.couponAdapter.notifyDataSetChanged();
            }
        } else {
            // A failed first page keeps mPage at 1, so it is never lowered to 0.
            if (this.mPage > 1) this.mPage--;
            LogInputUtil.Companion.showOfficialToast(couponBean.getMsg());
        }
    }

    @Override
    public void showError(String errorMsg, int errorCode) {
        // As in the failure branch of showCoupon, page 1 is left unchanged and only later pages
        // are stepped back.
        if (this.mPage > 1) this.mPage--;
        ((SmartRefreshLayout) findViewById(R.id.smCoupon)).finishRefresh();
        ((SmartRefreshLayout) findViewById(R.id.smCoupon)).finishLoadmore();
        LogInputUtil.Companion.showOfficialToast(errorMsg);
    }

    @Override
    public void start() {
    }

    public final EmptyView getEmptyView() {
        return emptyView;
    }

    public final void setEmptyView(EmptyView emptyView) {
        this.emptyView = emptyView;
    }

    private final CouponPresenter getMPresenter() {
        return (CouponPresenter) mPresenterDelegate.getValue();
    }

    public final int getMPage() {
        return mPage;
    }

    public final void setMPage(int mPage) {
        this.mPage = mPage;
    }

    public final void getData() {
        // With mPage at 2, the request map is {currentPage=2, pageSize=10}. The raw Map carries
        // boxed Integer values.
        Map hashMap = new HashMap();
        hashMap.put("currentPage", mPage);
        hashMap.put("pageSize", 10);
        getMPresenter().getCoupon(getMActivity(), hashMap);
    }

    private final void subscribeEvent() {
        topSmoothScroller = new TopSmoothScroller(getMActivity());
        BusProvider busProvider = FormatUtils.createBusProvider();
        Observable<BusEvent> observable;
        Subscription subscription;
        // If the bus provider or its observable is null, no subscription is made and null is
        // passed to addSubscription.
        if (busProvider != null && (observable = busProvider.toObservable(BusEvent.class)) != null) {
            // Refresh the coupon list when an order coupon event arrives
            subscription = observable.subscribe(new Action1<BusEvent>() {
                @Override
                public final void call(BusEvent busEvent) {
                    String event = busEvent.getEvent();
                    // A null event name gives null rather than false. Boolean.TRUE.equals treats
                    // that as no match without unboxing it.
                    Boolean isCouponEvent = event != null ? event.equals("EVENT_ORDER_COUPON") : null;
                    if (Boolean.TRUE.equals(isCouponEvent)) {
                        ((SmartRefreshLayout) CouponActivity.this.findViewById(R.id.smCoupon)).autoRefresh();
                    }
                }
            });
        } else {
            subscription = null;
        }
        addSubscription(subscription);
    }
}
