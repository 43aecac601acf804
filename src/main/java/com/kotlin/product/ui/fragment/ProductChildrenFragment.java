/*
 * Shows one paged product list for the location type given at creation. initView attaches a lazily
 * created ProductPresenter, wires the RecyclerView and ProductAdapter, opens a tapped item's H5
 * URL in BrowseWebActivity, makes pull-to-refresh request page 1 and load-more request the next
 * page, then subscribes to BusEvent. getData sends location, page and page size to the presenter,
 * and the contract callbacks showProductList and showError close the refresh and load-more states.
 * mPage, infos, isLoading and isEvent are shared across these callbacks and decide whether a reply
 * replaces, extends or clears the list.
 */
package com.kotlin.product.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.mvp.base.BasePresenter;
import app.util.helper.FormatUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hazz.kotlinmvp.base.BaseFragment;
import com.kotlin.common.ConfigManager;
import com.kotlin.common.TopSmoothScroller;
import com.kotlin.common.mvp.product.contract.ProductContract;
import com.kotlin.common.mvp.product.model.bean.ProductBean;
import com.kotlin.common.mvp.product.model.bean.ProductInfo;
import com.kotlin.common.mvp.product.presenter.ProductPresenter;
import com.kotlin.common.util.LogInputUtil;
import com.kotlin.common.util.RecyclerViewManager;
import com.kotlin.common.view.webview.BrowseWebActivity;
import com.kotlin.common.widget.EmptyView;
import com.kotlin.library.bus.BusEvent;
import com.kotlin.library.bus.BusProvider;
import com.kotlin.product.R;
import com.kotlin.product.ui.adapter.ProductAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.HashMap;

public final class ProductChildrenFragment extends BaseFragment implements ProductContract.View {
    /**
     * Built with 0 in initView, so every row gets the activity_default_bg background rather than
     * white.
     */
    private ProductAdapter productAdapter;

    /**
     * Refresh resets this to 1. Load-more increments it before requesting, and showError takes a
     * failed load-more's increment back.
     */
    private int mPage = 1;

    /**
     * Click positions index into this list. Page 1 assigns the response's own list, the same
     * reference given to setNewData; later pages addAll into it and then call
     * notifyDataSetChanged.
     */
    private ArrayList<ProductInfo> infos;

    private EmptyView emptyView;

    /**
     * Sent as "location" with every request; 0 when the fragment has no arguments.
     */
    private int mType;

    /**
     * Set true in onResume and false when a list arrives; it is passed to the presenter with each
     * request and decides whether a tab-switch event refreshes at once.
     */
    private boolean isLoading;

    /**
     * Set by a tab-switch event and cleared by showProductList, so each onResume auto-refreshes
     * until a list has arrived.
     */
    private boolean isEvent;

    private TopSmoothScroller topSmoothScroller;
    /**
     * The first getMPresenter call runs the factory to create the ProductPresenter; later calls
     * return that same instance.
     */
    private final Lazy mPresenterDelegate = LazyKt.lazy(ProductChildrenPresenterFactory.INSTANCE);

    private final ProductPresenter getMPresenter() {
        return (ProductPresenter)mPresenterDelegate.getValue();
    }

    public static final ProductChildrenFragment.Companion Companion = new ProductChildrenFragment.Companion((DefaultConstructorMarker)null);

    public static ProductChildrenFragment getInstance(int type) {
        return Companion.getInstance(type);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_children;
    }

    public final int getMPage() {
        return this.mPage;
    }

    public final void setMPage(int mPage) {
        this.mPage = mPage;
    }

    public final ArrayList<ProductInfo> getInfos() {
        return this.infos;
    }

    public final void setInfos(ArrayList<ProductInfo> infos) {
        this.infos = infos;
    }

    @Override
    public void initView() {
        // Attached first, before the listeners or loadDate can issue any request.
        getMPresenter().attachView(this);
        // Read back from the arguments, which a recreated fragment keeps.
        this.mType = this.getArguments() != null ? this.getArguments().getInt("type") : 0;
        this.productAdapter = new ProductAdapter(0);
        // Wraps the product RecyclerView; showProductList asks it for the empty-state view.
        this.emptyView = new EmptyView((RecyclerView)this.getView().findViewById(R.id.rcyProduct));
        RecyclerView recyclerView = (RecyclerView)this.getView().findViewById(R.id.rcyProduct);
        FragmentActivity activity = this.getMActivity();
        // Vertical layout from RecyclerViewManager; when getMActivity returns null the layout
        // manager is set to null.
        recyclerView.setLayoutManager(activity != null ? (new RecyclerViewManager()).layoutManager(activity, RecyclerView.VERTICAL) : null);
        recyclerView = (RecyclerView)this.getView().findViewById(R.id.rcyProduct);
        recyclerView.setAdapter(this.productAdapter);
        if (this.productAdapter != null) {
            this.productAdapter.bindToRecyclerView((RecyclerView)this.getView().findViewById(R.id.rcyProduct));
        }

        if (this.productAdapter != null) {
            this.productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ArrayList<ProductInfo> infos = ProductChildrenFragment.this.getInfos();
                    ProductInfo info;
                    String h5Url;
                    // position indexes infos directly; with infos null the URL extra is null and
                    // the browser activity is still started.
                    if (infos != null && (info = infos.get(position)) != null) {
                        h5Url = info.getH5Url();
                    } else {
                        h5Url = null;
                    }
                    // BrowseWebActivity receives the URL under "URL" and the boolean "isFinish"
                    // set to true.
                    Intent intent = (new Intent(ProductChildrenFragment.this.getMActivity(), BrowseWebActivity.class)).putExtra("URL", h5Url);
                    ProductChildrenFragment.this.startActivity(intent.putExtra("isFinish", true));
                }
            });
        }

        // the refresh listener is set on the layout
        ((SmartRefreshLayout)this.getView().findViewById(R.id.smProduct)).setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 before the request makes showProductList replace the list rather
                // than append to it.
                ProductChildrenFragment.this.setMPage(1);
                ProductChildrenFragment.this.getData();
            }
        });
        ((SmartRefreshLayout)this.getView().findViewById(R.id.smProduct)).setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public final void onLoadmore(RefreshLayout refreshLayout) {
                ProductChildrenFragment fragment = ProductChildrenFragment.this;
                // Incremented before the request, so the reply is handled as the new page: with
                // page 2 shown, load-more asks for 3, and a failure takes mPage back to 2 in
                // showError.
                fragment.setMPage(fragment.getMPage() + 1);
                ProductChildrenFragment.this.getData();
            }
        });
        this.subscribeEvent();
    }

    private final void getData() {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Example: type 2 on page 3 sends location=2, currentPage=3 and
        // pageSize=ConfigManager.pageSize.
        hashMap.put("location", this.mType);
        hashMap.put("currentPage", this.mPage);
        hashMap.put("pageSize", ConfigManager.pageSize);
        FragmentActivity activity = this.getMActivity();
        // Without an activity no request is sent and mPage keeps whatever value the caller set.
        if (activity != null) {
            getMPresenter().getProductList(activity, hashMap, this.isLoading);
        }
    }

    @Override
    public void loadDate() {
        super.loadDate();
        this.getData();
    }

    @Override
    public BasePresenter<?> onDestroyPresenter() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // If a tab-switch event was seen since the last list arrived, autoRefresh() is called on the
        // refresh layout here.
        this.isLoading = true;
        if (this.isEvent) {
            ((SmartRefreshLayout)this.getView().findViewById(R.id.smProduct)).autoRefresh();
        }
    }

    private void subscribeEvent() {
        FragmentActivity activity = this.getMActivity();
        this.topSmoothScroller = activity != null ? new TopSmoothScroller(activity) : null;
        Subscription subscription = null;
        // When the provider or its observable is null, subscription stays null and null is what
        // reaches addSubscription.
        BusProvider busProvider = FormatUtils.createBusProvider();
        if (busProvider != null) {
            Observable observable = busProvider.toObservable(BusEvent.class);
            if (observable != null) {
                subscription = observable.subscribe(new Action1<BusEvent>() {
                    @Override
                    public final void call(BusEvent it) {
                        // Only events equal to EVENT_TAB_SWITCH count. When
                        // isLoading is set, the layout's autoRefresh() is called immediately; otherwise
                        // onResume calls it later.
                        if (StringsKt.equals(it.getEvent(), "EVENT_TAB_SWITCH", false)) {
                            // Stays true until showProductList clears it, so a refresh not started
                            // here still happens on the next onResume.
                            ProductChildrenFragment.this.isEvent = true;
                            if (ProductChildrenFragment.this.isLoading) {
                                ((SmartRefreshLayout)ProductChildrenFragment.this.getView().findViewById(R.id.smProduct)).autoRefresh();
                            }
                        }

                    }
                });
            }
        }

        this.addSubscription(subscription);
    }

    @Override
    public void showError(String errorMsg, int errorCode) {
        ((SmartRefreshLayout)this.getView().findViewById(R.id.smProduct)).finishRefresh();
        ((SmartRefreshLayout)this.getView().findViewById(R.id.smProduct)).finishLoadmore();
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (this.mPage > 1) {
            // For example, page 3 failing leaves mPage at 2; a failed page-1 request stays at 1.
            this.mPage--;
        }
        // The message goes to showOfficialToast. The list is left as it was.
        LogInputUtil.Companion.showOfficialToast(errorMsg);
    }

    @Override
    public void showProductList(ProductBean productBean) {
        ((SmartRefreshLayout)this.getView().findViewById(R.id.smProduct)).finishRefresh();
        ((SmartRefreshLayout)this.getView().findViewById(R.id.smProduct)).finishLoadmore();
        // Both flags reset on every reply, so onResume stops auto-refreshing and a later tab event
        // only marks isEvent until onResume sets isLoading again.
        this.isLoading = false;
        this.isEvent = false;
        // Only code 0 with a non-empty infos list counts as data; anything else falls to the empty
        // branch below.
        if (productBean.getCode() == 0 && productBean.getData().getInfos() != null && productBean.getData().getInfos().size() > 0) {
            if (this.mPage == 1) {
                // Page 1 replaces both infos and the adapter's data with the response list.
                ArrayList data = productBean.getData().getInfos();
                this.infos = data;
                if (this.productAdapter != null) {
                    this.productAdapter.setNewData(data);
                }
            } else {
                // Created here when a later page arrives before any page-1 list was stored.
                if (this.infos == null) {
                    this.infos = new ArrayList<>();
                }

                if ((productBean.getData().getInfos().size() > 0) && (this.infos != null)) {
                    ArrayList<ProductInfo> currentInfos = this.infos;
                    if (currentInfos != null) {
                        currentInfos.addAll(productBean.getData().getInfos());
                    }
                }

                if (this.productAdapter != null) {
                    this.productAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Only page 1 clears the list; an empty or failed later page keeps what is shown and
            // mPage stays on that page, so an empty page 3 with code 0 makes the next load-more
            // ask for page 4.
            if (this.mPage == 1 && this.infos != null) {
                this.infos.clear();
            }

            if (this.productAdapter != null) {
                this.productAdapter.notifyDataSetChanged();
            }

            if (this.productAdapter != null) {
                // The empty view shows the not_product text with the ic_not_product icon and is
                // set for page 1 and later pages alike.
                this.productAdapter.setEmptyView(this.emptyView != null ? this.emptyView.getEmptyView(this.getString(R.string.not_product), R.mipmap.ic_not_product) : null);
            }

            if (productBean.getCode() != 0) {
                // Toast only for a non-zero code; an empty list with code 0 shows just the empty
                // view.
                LogInputUtil.Companion.showOfficialToast(productBean.getMsg());
            }
        }

    }

    /**
     * Holds the factory method; the static Companion field is the instance the static getInstance
     * delegates to.
     */
    public static final class Companion {
        public final ProductChildrenFragment getInstance(int type) {
            ProductChildrenFragment productFragment = new ProductChildrenFragment();
            productFragment.setArguments(new Bundle());
            // mType is kept in the arguments Bundle too, so a recreated instance has it.
            productFragment.getArguments().putInt("type", type);
            // Also set directly, though initView reads it again from the arguments.
            productFragment.mType = type;
            return productFragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
