/*
 * Shows one order's details on a pull-to-refresh screen and switches the screen's buttons and rows
 * according to the order's status code. initView reads the order id from the intent, attaches the
 * view to a lazily built OrderDetailPresenter and requests the detail. The response arrives in
 * showOrderDetail, which stores it in orderDetailBean and fills the views. Pulling down, the
 * countdown reaching zero, a successful refund and two bus events all re-run getData through the
 * refresh listener. Contract numbers open either an in-app web page or a downloaded PDF, and
 * refund and cancel buttons go through a confirm dialog to the presenter's refund call, whose
 * result comes back in showRefund.
 */
package com.kotlin.my.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kotlin.common.TopSmoothScroller;
import com.kotlin.common.dialog.DiaLogLayoutConfirm;
import com.kotlin.common.mvp.order.contract.OrderDetailContract;
import com.kotlin.common.mvp.order.model.bean.Info;
import com.kotlin.common.mvp.order.model.bean.OrderDetailBean;
import com.kotlin.common.mvp.order.model.bean.ProductDetailsInfo;
import com.kotlin.common.mvp.order.presenter.OrderDetailPresenter;
import com.kotlin.common.util.FileUtils;
import com.kotlin.common.util.LogInputUtil;
import com.kotlin.common.util.RecyclerViewManager;
import com.kotlin.common.util.Utils;
import com.kotlin.common.view.webview.BrowseWebActivity;
import com.kotlin.common.widget.FileDownloadCallBack;
import com.kotlin.library.base.BaseActivity;
import com.kotlin.library.base.BaseDao;
import com.kotlin.library.bus.BusEvent;
import com.kotlin.library.bus.BusProvider;
import com.kotlin.my.R;
import com.kotlin.my.dialog.TrusteeshipCancelDiaLog;
import com.kotlin.my.enum_.ContractColorEnum;
import com.kotlin.my.enum_.ContractStatusEnum;
import com.kotlin.my.enum_.StopContractColorEnum;
import com.kotlin.my.enum_.StopContractStatusEnum;
import com.kotlin.my.ui.adapter.ProductDetailAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import app.mvp.base.BasePresenter;
import app.mvp.base.IBaseView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import com.liulishuo.filedownloader.BaseDownloadTask;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Lifecycle hooks such as layoutId, initView, isFull and isStatusBar are overrides of
 * BaseActivity. The data callbacks showOrderDetail, showError and showRefund come from
 * OrderDetailContract.View.
 */
public final class OrderDetailActivity extends BaseActivity implements OrderDetailContract.View {

    /**
     * Holds the one-second ticker from startTime. It is disposed before a new countdown starts,
     * when the count reaches zero, and in onDestroy. It stays null for orders that never reach
     * status 0.
     */
    private Disposable countdownDisposable;
    /**
     * Set to a new FileUtils on every downloadContact call, even when the url or contract number
     * is empty. The calls inside that method build their own FileUtils instances rather than
     * reading this field.
     */
    private FileUtils fileUtils;
    /**
     * The last response passed to showOrderDetail, stored whatever its code. It is null until the
     * first response arrives, and the product item click handler copes with that by sending a null
     * URL.
     */
    private OrderDetailBean orderDetailBean;
    /**
     * Created in initView before any response arrives. showOrderDetail fills it only when the
     * product list is non-empty.
     */
    private ProductDetailAdapter productDetailAdapter;
    /**
     * Built from the activity context in subscribeEvent, which runs once from initView.
     */
    private TopSmoothScroller topSmoothScroller;
    /**
     * Kotlin's lazy builds the presenter on the first getMPresenter call, and every later call
     * returns that same instance. The default lazy mode synchronizes that first build.
     */
    private final Lazy presenterDelegate = LazyKt.lazy(new Function0<OrderDetailPresenter>() {
        @Override
        public final OrderDetailPresenter invoke() {
            // Runs only once, on the first access through presenterDelegate.
            return new OrderDetailPresenter();
        }
    });
    /**
     * Replaced in initView by the decimal text of the "orderId" long extra. A missing extra falls
     * back to 0 and gives "0", never the empty default.
     */
    private String orderId = "";
    /**
     * Passed unchanged as the third argument of getOrderDetail. It is true for the first request,
     * and the bus listener sets it to false before its refresh. Nothing sets it back to true, so
     * every later request, even a manual pull, sends false.
     */
    private boolean isLoading = true;

    /**
     * Starts or restarts the payment countdown shown in tvOrderDetailTime. The remaining seconds
     * live in a one-element array, because the anonymous tick callback can only capture a final
     * variable but must change the count each second.
     */
    @SuppressLint("SetTextI18n")
    private final void startTime(final OrderDetailBean orderDetailBean) {
        // a refresh may restart the countdown, so stop the running one first
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        // remaining seconds, shared with the tick callback
        final long[] time = new long[1];
        // The difference is divided by 1000, so both timestamps are treated as milliseconds.
        // Integer division truncates, so a limit of 95,500 and a server time of 5,000 give 90
        // seconds rather than 90.5.
        time[0] = (orderDetailBean.getData().getPayLimitTimeStamp() - orderDetailBean.getData()
            .getServerTimeStamp()) / 1000;
        // When the limit has already passed, the old countdown is still disposed above, but no
        // text is written and no ticker starts.
        if (time[0] > 0L) {
            // Draws the starting value at once, because Observable.interval only emits its first
            // tick one second after subscription. Without this the label would stay stale for a
            // second.
            final TextView textView = (TextView) findViewById(R.id.tvOrderDetailTime);
            final Utils utils = new Utils();
            // The same space-padded timeConversionStr text is put into the please_term_pay format
            // and passed again as the substring to style. The style uses white and a size of 20
            // converted through dip2px2.
            String string = this.getString(R.string.please_term_pay,
                new StringBuilder().append(" ").append(new Utils().timeConversionStr(
                    (int) time[0])).append(" ").toString());
            textView.setText(utils.setTextViewColorAndSize(string, new StringBuilder().append(" ")
                .append(new Utils().timeConversionStr((int) time[0])).append(" ").toString(),
                ContextCompat.getColor(this.getMActivity(), R.color.white),
                new Utils().dip2px2(this.getMActivity(), 20.0F), true));
            // interval emits 0, 1, 2 and on every second on RxJava's computation scheduler.
            // observeOn moves each tick to the Android main thread, so the TextView may be
            // touched. subscribe() is given no consumers, so all the work sits in the doOnNext and
            // doOnComplete hooks.
            this.countdownDisposable = Observable.interval(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(
                new Consumer<Long>() {

                    @Override
                    public final void accept(Long tick) {
                        // The count goes down before it is redrawn. A start of 90 is drawn as 90
                        // at once, then as 89 after the first second and 0 after the ninetieth.
                        time[0] += -1L;
                        // The view is looked up again on every tick, and the text is rebuilt
                        // exactly as in the initial draw above.
                        final TextView textView = (TextView) OrderDetailActivity.this.findViewById(
                            R.id.tvOrderDetailTime);
                        final Utils utils = new Utils();
                        String string = OrderDetailActivity.this.getString(R.string.please_term_pay,
                            new StringBuilder().append(" ").append(
                                new Utils().timeConversionStr((int) time[0])).append(" ")
                                .toString());
                        textView.setText(utils.setTextViewColorAndSize(string,
                            new StringBuilder().append(" ").append(
                                new Utils().timeConversionStr((int) time[0])).append(" ").toString(),
                            ContextCompat.getColor(OrderDetailActivity.this.getMActivity(),
                                R.color.white), new Utils().dip2px2(
                                OrderDetailActivity.this.getMActivity(), 20.0F), true));
                        // At zero the ticker stops itself, then autoRefresh goes through onRefresh
                        // to getData. The server's new status then decides what replaces the
                        // countdown.
                        if (time[0] <= 0L) {
                            // Reads the enclosing activity's field through its getter. After a
                            // restart this is the newest disposable, which is the one emitting
                            // this tick.
                            Disposable countdownDisposable = OrderDetailActivity.this.getCountdownDisposable();
                            if (countdownDisposable != null) {
                                countdownDisposable.dispose();
                            }

                            ((SmartRefreshLayout) OrderDetailActivity.this.findViewById(
                                R.id.smDetail)).autoRefresh();
                        }

                    }
                }).doOnComplete(new Action() {

                // Clears the countdown label if the stream signals completion.
                @Override
                public final void run() {
                    final TextView textView = (TextView) OrderDetailActivity.this.findViewById(
                        R.id.tvOrderDetailTime);
                    textView.setText("");
                }
            }).subscribe();
        }
    }

    /**
     * Order matters here. The order id must be read before getData uses it, and attachView runs
     * before getData so the presenter has this view when the request is made.
     */
    @Override
    public void initView() {
        // getLongExtra returns 0 when the "orderId" extra is absent, so the request then goes out
        // for "0".
        orderId = String.valueOf(getIntent().getLongExtra("orderId", 0L));
        String string = getString(R.string.order_detail);
        // Sets up a toolbar whose back icon closes this screen. The other arguments are passed
        // through to BaseActivity's toolBar helper.
        toolBar(string, R.color.white, R.mipmap.ic_white_back, new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                OrderDetailActivity.this.finish();
            }
        }, R.color.translucent, "", true);
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smDetail);
        // Only pull-down refresh is used. Load-more is turned off, so the footer callbacks below
        // fire only if the layout still lets the footer be dragged.
        smartRefreshLayout.setEnableLoadmore(false);
        // The presenter is attached here and not in initData, which is empty.
        getMPresenter().attachView(this);
        getData();
        // Registers the bus listener after the first request has been issued.
        subscribeEvent();
        ((SmartRefreshLayout) this.findViewById(R.id.smDetail)).setPrimaryColorsId(R.color.transparent,
            R.color.white);
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.rcyProductDetails);
        // A vertical layout manager from RecyclerViewManager for the product list.
        recyclerView.setLayoutManager(new RecyclerViewManager().layoutManager(getMActivity(), RecyclerView.VERTICAL));
        productDetailAdapter = new ProductDetailAdapter();
        RecyclerView recyclerView2 = (RecyclerView) this.findViewById(R.id.rcyProductDetails);
        recyclerView2.setAdapter(productDetailAdapter);
        if (productDetailAdapter != null) {
            // Tapping a product row opens its H5 page in BrowseWebActivity. The URL comes from the
            // stored response, not from the adapter's own items.
            productDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                @Override
                public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Activity activity = OrderDetailActivity.this;
                    Intent intent = new Intent(OrderDetailActivity.this.getMActivity(),
                        BrowseWebActivity.class);
                    OrderDetailBean bean = OrderDetailActivity.this.getOrderDetailBean();
                    Info data;
                    ArrayList<ProductDetailsInfo> productDetails;
                    ProductDetailsInfo info;
                    String productH5Url;
                    // Each step of the chain may be null. position indexes the response's
                    // productDetails list, the same list that showOrderDetail handed to the
                    // adapter, so the row and the entry match. A missing bean, data, list or entry
                    // sends a null "URL".
                    if (bean != null && (data = bean.getData()) != null
                        && (productDetails = data.getProductDetails()) != null
                        && (info = productDetails.get(position)) != null) {
                        productH5Url = info.getProductH5Url();
                    } else {
                        productH5Url = null;
                    }
                    // Also sends "isFinish" as true. What BrowseWebActivity does with it is
                    // decided there.
                    activity.startActivity(intent.putExtra("URL", productH5Url).putExtra("isFinish", true));
                }
            });
        }

        ((SmartRefreshLayout) this.findViewById(R.id.smDetail)).setOnMultiPurposeListener(new SimpleMultiPurposeListener() {

            // While the footer is dragged up, the header image moves up by the same offset. It
            // then tracks the content instead of staying fixed behind it.
            @Override
            public void onFooterPulling(RefreshFooter footer, float percent, int offset, int footerHeight,
                int extendHeight) {
                super.onFooterPulling(footer, percent, offset, footerHeight, extendHeight);
                View head = OrderDetailActivity.this.findViewById(R.id.imgOrderHead);
                head.setTranslationY(-(float) offset);
            }

            @Override
            public void onFooterReleasing(RefreshFooter footer, float percent, int offset, int footerHeight,
                int extendHeight) {
                super.onFooterReleasing(footer, percent, offset, footerHeight, extendHeight);
                View head = OrderDetailActivity.this.findViewById(R.id.imgOrderHead);
                // On footer release the image snaps back to its resting position at once, rather
                // than following the release animation.
                head.setTranslationY(0.0F);
            }

            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight,
                int extendHeight) {
                super.onHeaderPulling(header, percent, offset, headerHeight, extendHeight);
                View head = OrderDetailActivity.this.findViewById(R.id.imgOrderHead);
                // During a pull-down the image moves down by the header offset. The image then
                // appears to stretch with the gesture.
                head.setTranslationY((float) offset);
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight,
                int extendHeight) {
                super.onHeaderReleasing(header, percent, offset, headerHeight, extendHeight);
                View head = OrderDetailActivity.this.findViewById(R.id.imgOrderHead);
                // Unlike the footer case, releasing the header keeps applying the shrinking
                // offset. The image then slides back together with the header animation until the
                // offset reaches 0.
                head.setTranslationY((float) offset);
            }

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                super.onLoadmore(refreshLayout);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Every refresh ends here, whether from a manual pull or from autoRefresh in the
                // countdown, the bus listener or showRefund. The refresh is stopped later by
                // finishRefresh in showOrderDetail or showError.
                OrderDetailActivity.this.getData();
            }
        });
    }

    /**
     * Sends the current orderId and isLoading values. Change isLoading before calling this if a
     * request should use a different value.
     */
    private final void getData() {
        getMPresenter().getOrderDetail(getMActivity(), orderId, isLoading);
    }

    /**
     * The cast is needed because presenterDelegate is a raw Lazy.
     */
    final OrderDetailPresenter getMPresenter() {
        return (OrderDetailPresenter) presenterDelegate.getValue();
    }

    /**
     * Listens on the app's event bus for two event names that should reload this order. When
     * either arrives, it turns isLoading off and triggers a refresh.
     */
    private final void subscribeEvent() {
        topSmoothScroller = new TopSmoothScroller(getMActivity());
        // A new BusProvider object is built only to call getInstance on it.
        BusProvider provider = new BusProvider().getInstance();
        rx.Observable<BusEvent> observable;
        Subscription subscription;
        // If either the provider or its observable is null, no listener is registered, and a null
        // subscription is passed on.
        if (provider != null && (observable = provider.toObservable(BusEvent.class)) != null) {
            subscription = observable.subscribe(new Action1<BusEvent>() {

                @Override
                public final void call(BusEvent event) {
                    // Only "EVENT_ORDER_LIST" and "EVENT_LOGIN_CLOSE_REFRESH" get past these
                    // checks. Any other event name returns without effect.
                    String name = event.getEvent();
                    Boolean isOrderList = name != null ? name.equals("EVENT_ORDER_LIST") : null;
                    if (!isOrderList) {
                        String otherName = event.getEvent();
                        Boolean isLoginClose = otherName != null
                            ? otherName.equals("EVENT_LOGIN_CLOSE_REFRESH") : null;
                        if (!isLoginClose) {
                            return;
                        }
                    }
                    // The flag is cleared before autoRefresh, so that the getData call made
                    // through onRefresh already sends false.
                    OrderDetailActivity.this.setLoading(false);
                    ((SmartRefreshLayout) OrderDetailActivity.this.findViewById(
                        R.id.smDetail)).autoRefresh();
                }
            });
        } else {
            subscription = null;
        }

        // Hands the subscription, possibly null, to BaseActivity's addSubscription.
        addSubscription(subscription);
    }

    /**
     * The url and contract number must be non-empty (openPdf's type is empty) and the "pdf" directory must resolve. Otherwise the
     * method returns with no download and no message. The file name is the type, then the contract
     * number, then ".pdf": for example, "A" and "123" give "A123.pdf".
     */
    public final void downloadContact(String url, String fileType, String contract_no) {
        // This assignment happens before the empty checks, so even a call that downloads nothing
        // replaces the field.
        fileUtils = new FileUtils();
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(contract_no)) {
            String fileName = fileType + contract_no + ".pdf";
            // Asks FileUtils for a "pdf" directory under this activity. A null answer stops the
            // method silently.
            String dir = new FileUtils().getDir(this, "pdf");
            if (dir != null) {
                // The callback toasts on error and opens the finished file. It ignores progress
                // updates.
                new FileUtils().downloadFile(this, url, dir, fileName, new FileDownloadCallBack() {

                    @Override
                    public void onError(Object result, BaseDownloadTask download) {
                        // Shows the download_error text. The error result and task are not
                        // inspected.
                        LogInputUtil.Companion.showOfficialToast(
                            OrderDetailActivity.this.getString(R.string.download_error));
                    }

                    @Override
                    public void onFinish(Object result, BaseDownloadTask download) {
                        // The result is cast to String and used as the path given to PdfActivity,
                        // with the contract number as the title. A null result opens nothing.
                        if (result != null) {
                            OrderDetailActivity.this.startActivity((new Intent(
                                OrderDetailActivity.this.getMActivity(),
                                PdfActivity.class)).putExtra("url", (String) result).putExtra("title", contract_no));
                        }

                    }

                    @Override
                    public void progress(int percent, Object result, BaseDownloadTask download) {
                    }
                });
            }
        }

    }

    /**
     * Used by the tick callback, which reaches the field through this getter.
     */
    public final Disposable getCountdownDisposable() {
        return countdownDisposable;
    }

    public final FileUtils getFileUtils() {
        return fileUtils;
    }

    public final OrderDetailBean getOrderDetailBean() {
        return orderDetailBean;
    }

    public final ProductDetailAdapter getProductDetailAdapter() {
        return productDetailAdapter;
    }

    /**
     * All setup happens in initView, so nothing is done here.
     */
    @Override
    public void initData() {
    }

    /**
     * The value 2 is interpreted by BaseActivity.
     */
    @Override
    public int isFull() {
        return 2;
    }

    public final boolean isLoading() {
        return isLoading;
    }

    @Override
    public boolean isStatusBar() {
        // Returns false to BaseActivity's status bar setting. How BaseActivity uses it is decided
        // there.
        return false;
    }

    @Override
    public int layoutId() {
        // Layout inflated by BaseActivity. Every findViewById id in this class must exist in it.
        return R.layout.activity_order_detail;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onDestroy() {
        // The countdown is disposed after the base class has run its own onDestroy. The ticker
        // then cannot keep updating views of a destroyed activity.
        super.onDestroy();
        Disposable countdownDisposable = this.countdownDisposable;
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }

    }

    /**
     * Returns null instead of a presenter to BaseActivity.
     */
    @Override
    public BasePresenter<IBaseView> onDestroyPresenter() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A capital_water selection is consumed with no action. Every other item goes to the
        // default handling.
        return item.getItemId() == R.id.capital_water ? true : super.onOptionsItemSelected(item);
    }

    /**
     * Picks between viewing a contract online and downloading it as a PDF. The check is
     * case-sensitive for exactly "pdf" or "PDF", so ".../a.PDF" is downloaded while ".../a.Pdf" is
     * opened in BrowseWebActivity. A url with neither goes to the web view.
     */
    public final void openPdf(String url, String pdfPath) {
        if (!StringsKt.contains(url, "pdf", false) && !StringsKt.contains(url, "PDF", false)) {
            startActivity((new Intent(this.getMActivity(), BrowseWebActivity.class)).putExtra("URL",
                url));
        } else {
            // With an empty type, the file name is just the contract id plus ".pdf", so pdfPath
            // "123" is saved as "123.pdf".
            this.downloadContact(url, "", pdfPath);
        }

    }

    public final void setCountdownDisposable(Disposable countdownDisposable) {
        this.countdownDisposable = countdownDisposable;
    }

    public final void setFileUtils(FileUtils fileUtils) {
        this.fileUtils = fileUtils;
    }

    public final void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public final void setOrderDetailBean(OrderDetailBean orderDetailBean) {
        this.orderDetailBean = orderDetailBean;
    }

    public final void setProductDetailAdapter(ProductDetailAdapter productDetailAdapter) {
        this.productDetailAdapter = productDetailAdapter;
    }

    @Override
    public void showError(String errorMsg, int code) {
        // Shows the server's message. The refresh must also be finished, or a pull or autoRefresh
        // would leave the spinner running after a failed request.
        LogInputUtil.Companion.showOfficialToast(errorMsg);
        ((SmartRefreshLayout) this.findViewById(R.id.smDetail)).finishRefresh();
    }

    /**
     * Fills the screen from one response. The same views are reused on every refresh, so each
     * status branch sets the visibility it needs rather than relying on defaults. A code other
     * than 0 only shows the message, and the previous content stays on screen.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void showOrderDetail(final OrderDetailBean orderDetailBean) {
        ((SmartRefreshLayout) this.findViewById(R.id.smDetail)).finishRefresh();
        // Stored before the code check, so the product click handler reads even a failed response.
        this.orderDetailBean = orderDetailBean;
        if (orderDetailBean.getCode() == 0) {
            TextView statusView = (TextView) this.findViewById(R.id.tvOrderDetailStatus);
            statusView.setText(orderDetailBean.getData().getStatusDisplay());
            TextView titleView = (TextView) this.findViewById(R.id.tvDetailTitle);
            titleView.setText(orderDetailBean.getData().getProductName());
            TextView numberView = (TextView) this.findViewById(R.id.tvDetailNumber);
            numberView.setText(String.valueOf(orderDetailBean.getData().getOrderId()));
            TextView termView = (TextView) this.findViewById(R.id.tvDetailTerm);
            termView.setText(orderDetailBean.getData().getPriceDuration());
            TextView byNumberView = (TextView) this.findViewById(R.id.tvDetailByNumber);
            // getQty is set directly as the text here. For product rows below, getQty is used as a
            // number.
            byNumberView.setText(orderDetailBean.getData().getQty());
            TextView moneyView = (TextView) this.findViewById(R.id.tvDetailMoney);
            // Amounts are formatted through Utils.floatToString, here and for the coupon, pay and
            // product totals.
            moneyView.setText(new Utils().floatToString(orderDetailBean.getData().getOrderAmount()));
            TextView timeView = (TextView) this.findViewById(R.id.tvDetailTime);
            timeView.setText(orderDetailBean.getData().getOrderTime());
            TextView validityView = (TextView) this.findViewById(R.id.tvDetailValidity);
            String effectiveTime = orderDetailBean.getData().getEffectiveTime();
            // Adds a newline after every occurrence of the separator character, so the validity
            // text breaks onto a new line there. Text without it is unchanged.
            validityView.setText(StringsKt.replace(effectiveTime, "至", "至\n", false));
            // The coupon and pay-amount rows appear only when couponAmount is above zero. The
            // coupon text joins the coupon type label, the rmb string and the formatted amount, in
            // that order. Zero or negative amounts hide all four coupon and pay views.
            if (orderDetailBean.getData().getCouponAmount() > 0) {
                TextView couponPriceView = (TextView) this.findViewById(R.id.tvDetailCouponPrice);
                couponPriceView.setText(orderDetailBean.getData().getDisplayCouponType()
                    + this.getString(R.string.rmb)
                    + new Utils().floatToString(orderDetailBean.getData().getCouponAmount()));
                TextView payMoneyView = (TextView) this.findViewById(R.id.tvDetailPayMoney);
                payMoneyView.setText(new Utils().floatToString(orderDetailBean.getData().getAmount()));
                new Utils().showView((TextView) this.findViewById(R.id.tvDetailCouponContent));
                new Utils().showView((LinearLayout) this.findViewById(R.id.llDetailCoupon));
                new Utils().showView((TextView) this.findViewById(R.id.tvDetailPayContent));
                new Utils().showView((LinearLayout) this.findViewById(R.id.llDetailPayMoney));
            } else {
                new Utils().hindView((TextView) this.findViewById(R.id.tvDetailCouponContent));
                new Utils().hindView((LinearLayout) this.findViewById(R.id.llDetailCoupon));
                new Utils().hindView((TextView) this.findViewById(R.id.tvDetailPayContent));
                new Utils().hindView((LinearLayout) this.findViewById(R.id.llDetailPayMoney));
            }

            // When the list is null, neither branch below runs, so llProductDetail keeps whatever
            // visibility it had before.
            if (orderDetailBean.getData().getProductDetails() != null) {
                if (orderDetailBean.getData().getProductDetails().size() > 0) {
                    (new Utils()).showView((LinearLayout) this.findViewById(R.id.llProductDetail));
                    // The total is the sum of price times quantity over all rows. For rows of 2 ×
                    // 15.5 and 1 × 9, the total is 31.0 + 9.0 = 40.0, shown after the rmb string.
                    double productTotal = 0.0D;

                    for (int index = 0; index < orderDetailBean.getData()
                        .getProductDetails()
                        .size(); ++index) {
                        double qty = orderDetailBean.getData().getProductDetails()
                            .get(index).getQty();
                        double productPrice = orderDetailBean.getData().getProductDetails()
                            .get(index).getProductPrice();
                        productTotal += productPrice * qty;
                    }

                    TextView totalView = (TextView) this.findViewById(R.id.tvProductTotal);
                    totalView.setText(this.getString(R.string.rmb) + new Utils().floatToString(productTotal));
                    if (productDetailAdapter != null) {
                        // Replaces the adapter's list with the response's list. This is the same
                        // list the row click handler indexes by position.
                        productDetailAdapter.setNewData(orderDetailBean.getData().getProductDetails());
                    }
                } else {
                    (new Utils()).hindView((LinearLayout) this.findViewById(R.id.llProductDetail));
                }
            }

            // Each orderStatus value picks a layout of the shared views and the actions of the two
            // bottom buttons. A value not listed falls to default, which returns and leaves those
            // views as the previous response set them.
            switch (orderDetailBean.getData().getOrderStatus()) {
                case 0: {
                    // Status 0 is the only one that starts the payment countdown. The label used
                    // by the countdown is made visible just below.
                    this.startTime(orderDetailBean);
                    (new Utils()).hindView((ConstraintLayout) this.findViewById(R.id.contractBottom));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailValidityContent));
                    new Utils().showView((TextView) this.findViewById(R.id.tvOrderDetailTime));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailValidity));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailByContract));
                    new Utils().hindView((LinearLayout) this.findViewById(R.id.llDetailByContract));
                    new Utils().showView((TextView) this.findViewById(R.id.tvApplyTrusteeship));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvOrderCancel));
                    // The validity divider is shown for this status, while the validity text
                    // itself stays hidden.
                    new Utils().showView(this.findViewById(R.id.viewDetailValidity));
                    ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setBackgroundColor(
                        ContextCompat.getColor(this.getMActivity(), R.color.bottom_bg));
                    ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setTextColor(
                        ContextCompat.getColor(this.getMActivity(), R.color.white));
                    TextView cancelView = (TextView) this.findViewById(R.id.tvOrderCancel);
                    // tvOrderCancel is given text and style here, although hindView was applied to
                    // it above in this case.
                    cancelView.setText(this.getString(R.string.cancel_order));
                    ((TextView) this.findViewById(R.id.tvOrderCancel)).setTextColor(
                        ContextCompat.getColor(this.getMActivity(), R.color.edit_color));
                    ((TextView) this.findViewById(R.id.tvOrderCancel)).setBackgroundResource(
                        R.drawable.shape_black_frame);
                    TextView applyView = (TextView) this.findViewById(R.id.tvApplyTrusteeship);
                    applyView.setText(this.getString(R.string.go_pay));
                    ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setOnClickListener(
                        new View.OnClickListener() {

                            // Each listener reads the orderDetailBean parameter it was created
                            // with. Every refresh that reaches the same status sets a new listener
                            // with the newer response.
                            @Override
                            public final void onClick(View v) {
                                // Opens the pay URL from the response in BrowseWebActivity.
                                OrderDetailActivity.this.startActivity((new Intent(
                                    OrderDetailActivity.this.getMActivity(), BrowseWebActivity.class)).putExtra(
                                    "URL", orderDetailBean.getData().getOrderPayUrl()));
                            }
                        });
                    break;
                }
                // Statuses 1, 2, 4, 5 and 6 share one layout. The countdown, validity rows,
                // contract rows and both action buttons all go through hindView, and no listeners
                // are changed.
                case 1:
                case 2:
                case 4:
                case 5:
                case 6: {
                    new Utils().hindView((TextView) this.findViewById(R.id.tvOrderDetailTime));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailValidityContent));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailValidity));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvApplyTrusteeship));
                    new Utils().hindView(this.findViewById(R.id.viewDetailValidity));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailByContract));
                    new Utils().hindView((LinearLayout) this.findViewById(R.id.llDetailByContract));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvOrderCancel));
                    // viewDetailValidity is passed to hindView and then to hindInvisibleView, so
                    // the later call decides its final state.
                    new Utils().hindInvisibleView(this.findViewById(R.id.viewDetailValidity));
                    break;
                }
                // Status 3 has two layouts, chosen by priceAgreementStatus. A value of 1 shows the
                // contract rows and trusteeship actions. Any other value turns the main button
                // into a link to the buy contract.
                case 3: {
                    new Utils().hindView((TextView) this.findViewById(R.id.tvOrderDetailTime));
                    new Utils().showView((TextView) this.findViewById(R.id.tvDetailValidityContent));
                    new Utils().showView((TextView) this.findViewById(R.id.tvDetailValidity));
                    new Utils().showView((TextView) this.findViewById(R.id.tvApplyTrusteeship));
                    new Utils().hindInvisibleView(this.findViewById(R.id.viewDetailValidity));
                    // In this branch the button's text is not set, so it keeps its layout or
                    // earlier text. The method then breaks out of the switch before any contract
                    // row is touched.
                    if (orderDetailBean.getData().getPriceAgreementStatus() != 1) {
                        ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setBackgroundResource(
                            R.color.bottom_bg);
                        ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setTextColor(
                            ContextCompat.getColor(this.getMActivity(), R.color.white));
                        ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public final void onClick(View v) {
                                    OrderDetailActivity.this.startActivity((new Intent(
                                        OrderDetailActivity.this.getMActivity(), BrowseWebActivity.class)).putExtra(
                                        "URL", orderDetailBean.getData().getBuyContractUrl()));
                                }
                            });
                        break;
                    }
                    (new Utils()).showView((LinearLayout) this.findViewById(R.id.llDetailByContract));
                    new Utils().showView((TextView) this.findViewById(R.id.tvDetailByContract));
                    new Utils().showView((TextView) this.findViewById(R.id.tvOrderCancel));
                    new Utils().showView((TextView) this.findViewById(R.id.tvApplyTrusteeship));
                    TextView applyView = (TextView) this.findViewById(R.id.tvApplyTrusteeship);
                    applyView.setText(this.getString(R.string.trusteeship_service));
                    ((TextView) this.findViewById(R.id.tvOrderCancel)).setBackgroundResource(
                        R.drawable.shape_black_frame);
                    TextView cancelView = (TextView) this.findViewById(R.id.tvOrderCancel);
                    cancelView.setText(this.getString(R.string.apply_cancel_goods));
                    ((TextView) this.findViewById(R.id.tvOrderCancel)).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public final void onClick(View v) {
                                (new DiaLogLayoutConfirm(OrderDetailActivity.this.getMActivity(),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View confirmView) {
                                            // The request body is a JSON object holding only
                                            // "orderId". The result comes back in showRefund.
                                            JSONObject params = new JSONObject();
                                            params.put("orderId", orderDetailBean.getData().getOrderId());
                                            OrderDetailActivity.this.getMPresenter().refund(
                                                params, OrderDetailActivity.this.getMActivity());
                                        }
                                    }, "")).show();
                            }
                        });
                    ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setTextColor(ContextCompat.getColor(
                        this.getMActivity(), R.color.white));
                    ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setBackgroundColor(
                        ContextCompat.getColor(this.getMActivity(), R.color.bottom_tab_selected));
                    ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public final void onClick(View v) {
                                OrderDetailActivity.this.startActivity((new Intent(
                                    OrderDetailActivity.this.getMActivity(), BrowseWebActivity.class)).putExtra(
                                    "URL", orderDetailBean.getData().getProfitApplyUrl()));
                            }
                        });
                    TextView contractNumber = (TextView) this.findViewById(R.id.tvDetailContractNumber);
                    TextPaint paint = contractNumber.getPaint();
                    // setFlags replaces all paint flags with the underline flag alone.
                    // Anti-aliasing is switched back on just after, so these two steps must stay
                    // in this order.
                    paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    contractNumber = (TextView) this.findViewById(R.id.tvDetailContractNumber);
                    paint = contractNumber.getPaint();
                    paint.setAntiAlias(true);
                    contractNumber = (TextView) this.findViewById(R.id.tvDetailContractNumber);
                    // Shows the price agreement id. The click handler below uses the same id as
                    // the PDF file name.
                    contractNumber.setText(orderDetailBean.getData().getPriceAgreementId());
                    ((TextView) this.findViewById(R.id.tvDetailContractNumber)).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public final void onClick(View v) {
                                // Opens the price agreement through openPdf, which either
                                // downloads it as a PDF or shows the URL in the web view.
                                OrderDetailActivity.this.openPdf(orderDetailBean.getData().getPriceAgreementUrl(),
                                    orderDetailBean.getData().getPriceAgreementId());
                            }
                        });
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailExamine));
                    ContractColorEnum.Companion companion = ContractColorEnum.Companion;
                    // getIndex returns a colour for the status or null. On null, tvDetailExamine
                    // keeps its current colour.
                    Number priceColor = companion.getIndex(
                        orderDetailBean.getData().getPriceAgreementStatus());
                    if (priceColor != null) {
                        ((TextView) this.findViewById(R.id.tvDetailExamine)).setTextColor(priceColor.intValue());
                    }

                    // If the profit agreement status is not 1, this returns from the whole method.
                    // The trusteeship bottom panel then keeps whatever state an earlier response
                    // left.
                    if (orderDetailBean.getData().getProfitAgreementStatus() != 1) {
                        return;
                    }

                    TextView trusteeshipNumber = (TextView) this.findViewById(R.id.tvTrusteeshipContractNumber);
                    trusteeshipNumber.setText(orderDetailBean.getData().getProfitAgreementId());
                    new Utils().hindView((TextView) this.findViewById(R.id.tvTrusteeshipContractExamine));
                    // The profit agreement status is looked up in ContractColorEnum as well, and
                    // only a non-null result changes the colour.
                    Number profitColor = companion.getIndex(
                        orderDetailBean.getData().getProfitAgreementStatus());
                    if (profitColor != null) {
                        ((TextView) this.findViewById(R.id.tvTrusteeshipContractExamine)).setTextColor(
                            profitColor.intValue());
                    }

                    // The bottom panel is shown with its trusteeship rows. The main apply and
                    // cancel buttons and the interrupt row are hidden, and the branch below
                    // decides what the bottom button does.
                    new Utils().showView((ConstraintLayout) this.findViewById(R.id.contractBottom));
                    new Utils().showView((TextView) this.findViewById(R.id.tvTrusteeshipStatus));
                    new Utils().showView((TextView) this.findViewById(R.id.tvTrusteeshipStatusContent));
                    new Utils().showView((TextView) this.findViewById(R.id.tvBottomTrusteeship));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvApplyTrusteeship));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvInterruptContract));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvOrderCancel));
                    new Utils().hindView((LinearLayout) this.findViewById(R.id.llInterruptContract));
                    trusteeshipNumber = (TextView) this.findViewById(R.id.tvTrusteeshipContractNumber);
                    paint = trusteeshipNumber.getPaint();
                    // The same setFlags-then-setAntiAlias order as for the price contract number.
                    paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    trusteeshipNumber = (TextView) this.findViewById(R.id.tvTrusteeshipContractNumber);
                    paint = trusteeshipNumber.getPaint();
                    paint.setAntiAlias(true);
                    // Any stopAgreementSign other than 1, including 0 and 2, gets the button for
                    // applying to interrupt trusteeship. That button opens TrusteeshipCancelDiaLog
                    // for this order.
                    if (orderDetailBean.getData().getStopAgreementSign() != 1) {
                        new Utils().showView((TextView) this.findViewById(R.id.tvBottomTrusteeship));
                        new Utils().hindView((TextView) this.findViewById(R.id.tvInterruptContract));
                        new Utils().hindView((LinearLayout) this.findViewById(R.id.llInterruptContract));
                        TextView bottomView = (TextView) this.findViewById(R.id.tvBottomTrusteeship);
                        bottomView.setText(this.getString(R.string.apply_interrupt_trusteeship));
                        ((TextView) this.findViewById(R.id.tvBottomTrusteeship)).setBackgroundResource(
                            R.drawable.shape_black_bg);
                        ((TextView) this.findViewById(R.id.tvBottomTrusteeship)).setTextColor(
                            ContextCompat.getColor(this.getMActivity(), R.color.edit_color));
                        ((TextView) this.findViewById(R.id.tvBottomTrusteeship)).setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public final void onClick(View v) {
                                    (new TrusteeshipCancelDiaLog(OrderDetailActivity.this.getMActivity(),
                                        orderDetailBean.getData().getOrderId())).show();
                                }
                            });
                    } else {
                        // stopAgreementSign is 1 here. The interrupt contract row takes the place
                        // of the bottom button, showing the stop agreement id and a status text
                        // from ContractStatusEnum.
                        new Utils().hindView((TextView) this.findViewById(R.id.tvBottomTrusteeship));
                        new Utils().showView((TextView) this.findViewById(R.id.tvInterruptContract));
                        new Utils().showView((LinearLayout) this.findViewById(R.id.llInterruptContract));
                        TextView interruptNumber = (TextView) this.findViewById(R.id.tvInterruptContractNumber);
                        paint = interruptNumber.getPaint();
                        paint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        interruptNumber = (TextView) this.findViewById(R.id.tvInterruptContractNumber);
                        paint = interruptNumber.getPaint();
                        paint.setAntiAlias(true);
                        interruptNumber = (TextView) this.findViewById(R.id.tvInterruptContractNumber);
                        interruptNumber.setText(orderDetailBean.getData().getStopAgreementId());
                        TextView interruptExamine = (TextView) this.findViewById(R.id.tvInterruptContractExamine);
                        interruptExamine.setText(ContractStatusEnum.Companion.getDec(
                            orderDetailBean.getData().getStopAgreementStatus()));
                        // The stop agreement status is coloured through ContractColorEnum here.
                        // The trusteeship status below uses StopContractColorEnum instead.
                        Number stopColor = companion.getIndex(orderDetailBean.getData().getStopAgreementStatus());
                        if (stopColor != null) {
                            ((TextView) this.findViewById(R.id.tvInterruptContractExamine)).setTextColor(
                                stopColor.intValue());
                        }

                        ((TextView) this.findViewById(R.id.tvInterruptContractNumber)).setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public final void onClick(View v) {
                                    // Opens the stop agreement through openPdf, with its id as the
                                    // file name.
                                    OrderDetailActivity.this.openPdf(orderDetailBean.getData().getStopAgreementUrl(),
                                        orderDetailBean.getData().getStopAgreementId());
                                }
                            });
                        // A stop agreement status of 2 also brings back the bottom interrupt
                        // button, next to the interrupt row, with the same dialog action as the
                        // branch above.
                        if (orderDetailBean.getData().getStopAgreementStatus() == 2) {
                            new Utils().showView((TextView) this.findViewById(R.id.tvBottomTrusteeship));
                            new Utils().showView((TextView) this.findViewById(R.id.tvInterruptContract));
                            new Utils().showView((LinearLayout) this.findViewById(R.id.llInterruptContract));
                            TextView bottomView = (TextView) this.findViewById(R.id.tvBottomTrusteeship);
                            bottomView.setText(this.getString(R.string.apply_interrupt_trusteeship));
                            ((TextView) this.findViewById(R.id.tvBottomTrusteeship)).setBackgroundResource(
                                R.drawable.shape_black_bg);
                            ((TextView) this.findViewById(R.id.tvBottomTrusteeship)).setTextColor(
                                ContextCompat.getColor(this.getMActivity(), R.color.edit_color));
                            ((TextView) this.findViewById(R.id.tvBottomTrusteeship)).setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public final void onClick(View v) {
                                        (new TrusteeshipCancelDiaLog(
                                            OrderDetailActivity.this.getMActivity(),
                                            orderDetailBean.getData().getOrderId())).show();
                                    }
                                });
                        }
                    }

                    // Only 0 shows the in-trusteeship text. Every other sign value, even one that
                    // took the first branch at the earlier check such as 2, shows the stop status
                    // text and its StopContractColorEnum colour.
                    if (orderDetailBean.getData().getStopAgreementSign() == 0) {
                        TextView trusteeshipStatus = (TextView) this.findViewById(R.id.tvTrusteeshipStatus);
                        trusteeshipStatus.setText(this.getString(R.string.trusteeship_in));
                        ((TextView) this.findViewById(R.id.tvTrusteeshipStatus)).setTextColor(
                            ContextCompat.getColor(this.getMActivity(), R.color.to_signed));
                    } else {
                        TextView trusteeshipStatus = (TextView) this.findViewById(R.id.tvTrusteeshipStatus);
                        trusteeshipStatus.setText(StopContractStatusEnum.Companion.getDec(
                            orderDetailBean.getData().getStopAgreementStatus()));
                        // A null colour leaves tvTrusteeshipStatus with its current colour.
                        Number statusColor = StopContractColorEnum.Companion.getIndex(
                            orderDetailBean.getData().getStopAgreementStatus());
                        if (statusColor != null) {
                            ((TextView) this.findViewById(R.id.tvTrusteeshipStatus)).setTextColor(
                                statusColor.intValue());
                        }
                    }

                    ((TextView) this.findViewById(R.id.tvTrusteeshipContractNumber)).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public final void onClick(View v) {
                                // Opens the profit agreement through openPdf, with its id as the
                                // file name.
                                OrderDetailActivity.this.openPdf(orderDetailBean.getData().getProfitAgreementUrl(),
                                    orderDetailBean.getData().getProfitAgreementId());
                            }
                        });
                    break;
                }
                // Status 7 shows only the main button, labelled for uploading a payment voucher.
                // The button opens the offline pay URL.
                case 7: {
                    new Utils().hindView((TextView) this.findViewById(R.id.tvOrderDetailTime));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailValidityContent));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailValidity));
                    new Utils().showView((TextView) this.findViewById(R.id.tvApplyTrusteeship));
                    new Utils().hindView(this.findViewById(R.id.viewDetailValidity));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailByContract));
                    new Utils().hindView((LinearLayout) this.findViewById(R.id.llDetailByContract));
                    // The divider goes through hindView above and showView here, so this later
                    // call decides its state.
                    new Utils().showView(this.findViewById(R.id.viewDetailValidity));
                    TextView applyView = (TextView) this.findViewById(R.id.tvApplyTrusteeship);
                    applyView.setText(this.getString(R.string.upload_pay_voucher));
                    ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setBackgroundColor(
                        ContextCompat.getColor(this.getMActivity(), R.color.bottom_bg));
                    ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setTextColor(ContextCompat.getColor(
                        this.getMActivity(), R.color.white));
                    ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public final void onClick(View v) {
                                OrderDetailActivity.this.startActivity((new Intent(
                                    OrderDetailActivity.this.getMActivity(), BrowseWebActivity.class)).putExtra(
                                    "URL", orderDetailBean.getData().getPayOfflineUrl()));
                            }
                        });
                    break;
                }
                // Status 8 shows two buttons. Cancel asks for confirmation with an empty message
                // and then requests a refund. The main button, labelled for signing the pay
                // contract, opens the buy contract URL.
                case 8: {
                    new Utils().hindView((TextView) this.findViewById(R.id.tvOrderDetailTime));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailValidityContent));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailValidity));
                    new Utils().showView((TextView) this.findViewById(R.id.tvApplyTrusteeship));
                    new Utils().hindView(this.findViewById(R.id.viewDetailValidity));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailByContract));
                    new Utils().hindView((LinearLayout) this.findViewById(R.id.llDetailByContract));
                    new Utils().showView(this.findViewById(R.id.viewDetailValidity));
                    new Utils().showView((TextView) this.findViewById(R.id.tvOrderCancel));
                    ((TextView) this.findViewById(R.id.tvOrderCancel)).setTextColor(
                        ContextCompat.getColor(this.getMActivity(), R.color.edit_color));
                    ((TextView) this.findViewById(R.id.tvOrderCancel)).setBackgroundResource(
                        R.drawable.shape_black_frame);
                    TextView cancelView = (TextView) this.findViewById(R.id.tvOrderCancel);
                    cancelView.setText(this.getString(R.string.apply_cancel_goods));
                    ((TextView) this.findViewById(R.id.tvOrderCancel)).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public final void onClick(View v) {
                                (new DiaLogLayoutConfirm(OrderDetailActivity.this.getMActivity(),
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View confirmView) {
                                            // The same single-field refund body as in status 3.
                                            JSONObject params = new JSONObject();
                                            params.put("orderId", orderDetailBean.getData().getOrderId());
                                            OrderDetailActivity.this.getMPresenter().refund(params,
                                                OrderDetailActivity.this.getMActivity());
                                        }
                                    }, "")).show();
                            }
                        });
                    TextView applyView = (TextView) this.findViewById(R.id.tvApplyTrusteeship);
                    applyView.setText(this.getString(R.string.sign_pay_contract));
                    ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setBackgroundResource(
                        R.color.bottom_bg);
                    ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setTextColor(ContextCompat.getColor(
                        this.getMActivity(), R.color.white));
                    ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public final void onClick(View v) {
                                OrderDetailActivity.this.startActivity((new Intent(
                                    OrderDetailActivity.this.getMActivity(), BrowseWebActivity.class)).putExtra(
                                    "URL", orderDetailBean.getData().getBuyContractUrl()));
                            }
                        });
                    break;
                }
                // Statuses 9, 11, 13 and 15 share one main button. Its label and whether it acts
                // depend on the exact value: 9 has the cancel label and is disabled, 11 has the
                // cancel label and is active, 13 has the refund label and is disabled, and 15 has
                // the refund label and is active.
                case 9:
                case 11:
                case 13:
                case 15: {
                    new Utils().hindView((TextView) this.findViewById(R.id.tvOrderDetailTime));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailValidityContent));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailValidity));
                    new Utils().showView((TextView) this.findViewById(R.id.tvApplyTrusteeship));
                    new Utils().hindView(this.findViewById(R.id.viewDetailValidity));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailByContract));
                    new Utils().hindView((LinearLayout) this.findViewById(R.id.llDetailByContract));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvOrderCancel));
                    new Utils().hindInvisibleView(this.findViewById(R.id.viewDetailValidity));
                    // 13 and 15 get the refund label, while 9 and 11 get the cancel-goods label.
                    if (orderDetailBean.getData().getOrderStatus() == 13 || orderDetailBean.getData()
                        .getOrderStatus() == 15) {
                        TextView applyView = (TextView) this.findViewById(R.id.tvApplyTrusteeship);
                        applyView.setText(this.getString(R.string.apply_refund));
                    } else {
                        TextView applyView = (TextView) this.findViewById(R.id.tvApplyTrusteeship);
                        applyView.setText(this.getString(R.string.apply_cancel_goods));
                    }

                    // For 9 and 13 the button gets the transparent frame and colour. Its listener
                    // is set to null, so a listener left by an earlier refresh no longer fires.
                    if (orderDetailBean.getData().getOrderStatus() != 11 && orderDetailBean.getData()
                        .getOrderStatus() != 15) {
                        TextView applyView = (TextView) this.findViewById(R.id.tvApplyTrusteeship);
                        applyView.setBackground(ContextCompat.getDrawable(this.getMActivity(),
                            R.drawable.shape_black_transparent_frame));
                        ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setTextColor(
                            ContextCompat.getColor(this.getMActivity(), R.color.edit_transparent_color));
                        ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setOnClickListener(null);
                    } else {
                        // For 11 and 15 the button gets the normal frame and colour, and a confirm
                        // dialog that leads to a refund.
                        TextView applyView = (TextView) this.findViewById(R.id.tvApplyTrusteeship);
                        applyView.setBackground(ContextCompat.getDrawable(this.getMActivity(),
                            R.drawable.shape_black_frame));
                        ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setTextColor(
                            ContextCompat.getColor(this.getMActivity(), R.color.edit_color));
                        ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setOnClickListener(
                            new View.OnClickListener() {

                                @Override
                                public final void onClick(View v) {
                                    String message;
                                    // Status 11 uses the whether_apple_refund text, and 15 uses
                                    // order_whether_apple_refund. The status is read from the
                                    // captured response when the button is clicked.
                                    if (orderDetailBean.getData().getOrderStatus() == 11) {
                                        message = OrderDetailActivity.this.getString(
                                            R.string.whether_apple_refund);
                                    } else {
                                        message = OrderDetailActivity.this.getString(
                                            R.string.order_whether_apple_refund);
                                    }

                                    (new DiaLogLayoutConfirm(OrderDetailActivity.this.getMActivity(),
                                        new View.OnClickListener() {

                                            @Override
                                            public final void onClick(View confirmView) {
                                                JSONObject params = new JSONObject();
                                                params.put("orderId", orderDetailBean.getData().getOrderId());
                                                OrderDetailActivity.this.getMPresenter().refund(params,
                                                    OrderDetailActivity.this.getMActivity());
                                            }
                                        }, message)).show();
                                }
                            });
                    }
                    break;
                }
                // Statuses 10 and 14 hide every action. The seconds since refundTime are passed
                // through timeConversion, and the label shows only when the result is between 0
                // and 7 inclusive. A result of -1 or 8 hides it.
                case 10:
                case 14: {
                    long refundTime = orderDetailBean.getData().getRefundTime();
                    // The difference is divided by 1000, treating both timestamps as milliseconds.
                    // It is then cast to int before conversion.
                    long elapsedSeconds = (orderDetailBean.getData().getServerTimeStamp() - refundTime) / 1000;
                    int elapsed = new Utils().timeConversion((int) elapsedSeconds);
                    if (elapsed < 0 || 7 < elapsed) {
                        new Utils().hindView((TextView) this.findViewById(R.id.tvOrderDetailTime));
                    } else {
                        TextView orderTimeView = (TextView) this.findViewById(R.id.tvOrderDetailTime);
                        int messageId;
                        // Status 10 shows the review_five_arrival text, and 14 shows apply_refund.
                        if (orderDetailBean.getData().getOrderStatus() == 10) {
                            messageId = R.string.review_five_arrival;
                        } else {
                            messageId = R.string.apply_refund;
                        }

                        orderTimeView.setText(this.getString(messageId));
                        new Utils().showView((TextView) this.findViewById(R.id.tvOrderDetailTime));
                    }

                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailValidityContent));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailValidity));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvApplyTrusteeship));
                    new Utils().hindView(this.findViewById(R.id.viewDetailValidity));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailByContract));
                    new Utils().hindView((LinearLayout) this.findViewById(R.id.llDetailByContract));
                    // The divider is passed to hindView and then hindInvisibleView, as in the
                    // other all-hidden cases.
                    new Utils().hindInvisibleView(this.findViewById(R.id.viewDetailValidity));
                    break;
                }
                // Status 12 shows both buttons. Cancel asks for refund confirmation with the
                // order_whether_apple_refund text, and the main button, labelled to continue
                // paying, opens WeiMiddleActivity.
                case 12: {
                    new Utils().hindView((ConstraintLayout) this.findViewById(R.id.contractBottom));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailValidityContent));
                    new Utils().showView((TextView) this.findViewById(R.id.tvOrderDetailTime));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailValidity));
                    new Utils().hindView((TextView) this.findViewById(R.id.tvDetailByContract));
                    new Utils().hindView((LinearLayout) this.findViewById(R.id.llDetailByContract));
                    new Utils().showView((TextView) this.findViewById(R.id.tvApplyTrusteeship));
                    new Utils().showView((TextView) this.findViewById(R.id.tvOrderCancel));
                    new Utils().showView(this.findViewById(R.id.viewDetailValidity));
                    // The cancel button is labelled for a refund and given the normal frame and
                    // text colour.
                    TextView cancelView = (TextView) this.findViewById(R.id.tvOrderCancel);
                    cancelView.setText(this.getString(R.string.apply_refund));
                    cancelView = (TextView) this.findViewById(R.id.tvOrderCancel);
                    cancelView.setBackground(ContextCompat.getDrawable(this.getMActivity(),
                        R.drawable.shape_black_frame));
                    ((TextView) this.findViewById(R.id.tvOrderCancel)).setTextColor(ContextCompat.getColor(
                        this.getMActivity(), R.color.edit_color));
                    ((TextView) this.findViewById(R.id.tvOrderCancel)).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public final void onClick(View v) {
                                // Confirming sends the same single-field refund body as the other
                                // refund dialogs.
                                View.OnClickListener confirmListener = new View.OnClickListener() {

                                    @Override
                                    public final void onClick(View confirmView) {
                                        JSONObject params = new JSONObject();
                                        params.put("orderId", orderDetailBean.getData().getOrderId());
                                        OrderDetailActivity.this.getMPresenter().refund(params,
                                            OrderDetailActivity.this.getMActivity());
                                    }
                                };
                                String message = OrderDetailActivity.this.getString(
                                    R.string.order_whether_apple_refund);
                                (new DiaLogLayoutConfirm(OrderDetailActivity.this.getMActivity(), confirmListener,
                                    message)).show();
                            }
                        });
                    ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setBackgroundColor(
                        ContextCompat.getColor(this.getMActivity(), R.color.bottom_bg));
                    ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setTextColor(ContextCompat.getColor(
                        this.getMActivity(), R.color.white));
                    TextView applyView = (TextView) this.findViewById(R.id.tvApplyTrusteeship);
                    applyView.setText(this.getString(R.string.continue_pay));
                    ((TextView) this.findViewById(R.id.tvApplyTrusteeship)).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public final void onClick(View v) {
                                // Passes the order id under "orderId", the same key this activity
                                // reads in initView.
                                OrderDetailActivity.this.startActivity((new Intent(
                                    OrderDetailActivity.this.getMActivity(), WeiMiddleActivity.class)).putExtra(
                                    "orderId", orderDetailBean.getData().getOrderId()));
                            }
                        });
                    break;
                }
                default:
                    // Unknown status values change no status-specific view.
                    return;
            }

        } else {
            // Only the server message is shown when the code is not 0. The fields already filled
            // stay as they were.
            LogInputUtil.Companion.showOfficialToast(orderDetailBean.getMsg());
        }
    }

    /**
     * Handles the presenter's refund result. Code 0 reloads this order and tells other screens to
     * reload their lists, and any other code shows the server message.
     */
    @Override
    public void showRefund(BaseDao baseDao) {
        if (baseDao.getCode() == 0) {
            ((SmartRefreshLayout) this.findViewById(R.id.smDetail)).autoRefresh();
            BusProvider instance = (new BusProvider()).getInstance();
            if (instance != null) {
                // Posts "EVENT_RELOADING_ORDER_LIST". This activity's own bus listener reacts only
                // to two other names, so this post does not trigger a second refresh here.
                instance.post(new BusEvent("EVENT_RELOADING_ORDER_LIST", ""));
            }
        } else {
            // On failure nothing is refreshed, and the buttons keep their current actions.
            LogInputUtil.Companion.showOfficialToast(baseDao.getMsg());
        }

    }

    @Override
    public void start() {
    }
}
