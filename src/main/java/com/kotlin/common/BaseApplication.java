/*
 * Runs global app setup on process start and keeps app-wide static state behind the Companion
 * accessors. onCreate stores the application context first, because every later step that calls
 * Companion.requireContext would throw without it. It then configures screen scaling, crash
 * reporting, refresh layouts, downloader timeouts and Retrofit, fetches the app parameters, loads
 * user info, subscribes to bus events, and starts foreground/background tracking. getData runs at
 * startup and again whenever a reload event arrives on the bus.
 */
package com.kotlin.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.net.retrofit.RetrofitManager;
import app.util.helper.FormatUtils;

import com.kotlin.common.api.MessageApi;
import com.kotlin.common.mvp.home.model.bean.Data;
import com.kotlin.common.util.Utils;
import com.kotlin.library.bus.BusEvent;
import com.kotlin.library.bus.BusProvider;
import com.kotlin.library.progress.HttpResultFunc;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.user.manager.UserManager;
import com.tencent.bugly.Bugly;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;

import java.util.Objects;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;
import me.jessyan.autosize.unit.UnitsManager;

import rx.Observable;
import rx.functions.Action1;

/**
 * 功能：BaseApplication层，设置全局配置
 */
public final class BaseApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    private static Activity activity;
    @SuppressLint("StaticFieldLeak")
    private static Application context;
    public static Data data;
    private static boolean isRed;
    private static String verName;
    public static final Companion Companion = new Companion();
    private static String isFinish = "";

    private boolean mMainOnResumed;
    private boolean mMainOnPaused;
    /**
     * Created in subscribeEvent; not otherwise used in the code shown.
     */
    private TopSmoothScroller topSmoothScroller;

    @Override
    public void onCreate() {
        super.onCreate();

        this.initAutoSize();

        /* 用于Context获取 */
        context = this;

        /* 获取版本 */
        verName = new Utils().getAppVersion(Companion.requireContext());
        /* 腾讯Bugly 初始化崩溃收集 */
        Bugly.init(getApplicationContext(), "", true); //初始化SDK

        /* 配置SmartRefreshLayout刷新通用属性 */
        new Utils().setSmartRefreshLayout(Companion.requireContext());
        /* 配置下载器的连接参数 */
        DownloadMgrInitialParams.InitCustomMaker downloaderInit = FileDownloader.setupOnApplicationOnCreate(this);
        FileDownloadUrlConnection.Configuration configuration = new FileDownloadUrlConnection.Configuration();
        // Both timeouts are in milliseconds, so a download connection waits up to 15 seconds to
        // connect and up to 15 seconds per read.
        configuration.connectTimeout(15000); //超时时间
        configuration.readTimeout(15000); //超时时间
        downloaderInit.connectionCreator(new FileDownloadUrlConnection.Creator(configuration)).commit();


        /* 配置网络框架容器 */
        RetrofitManager.appContext = Companion.requireContext();

        /* 实例化retrofit */
        InstanceRetrofit.Companion.getInstance().initRetrofit(Companion.requireContext());

        /* 获取app参数配置 */
        getData();

        /* 获取用户信息 */
        UserManager.Companion.getUserInfo(getApplicationContext());

        /* 订阅事件 */
        this.subscribeEvent();

        /* 监听应用前后台切换 */
        new AppStateTracker().track(this, new AppStateEventPoster());

    }

    private void subscribeEvent() {
        // Listens on the bus and re-runs getData whenever an event named EVENT_RELOADING arrives.
        this.topSmoothScroller = new TopSmoothScroller(Companion.requireContext());
        BusProvider busProvider = FormatUtils.createBusProvider();
        if (busProvider != null) {
            Observable<BusEvent> observable = busProvider.toObservable(BusEvent.class);
            if (observable != null) {
                observable.subscribe(new Action1<BusEvent>() {
                    @Override
                    public final void call(BusEvent it) {
                        Boolean isReloading = null;

                        String eventName = it.getEvent();
                        if (eventName != null) {
                            isReloading = eventName.equals(ValuesManager.EVENT_RELOADING);
                        }

                        // An event with a null name leaves isReloading null, so this throws
                        // instead of ignoring the event.
                        Objects.requireNonNull(isReloading);
                        if (isReloading) {
                            BaseApplication.this.getData();
                        }

                    }
                });
            }
        }
    }


    /**
     * Scales layouts against the design width and switches off dp, sp and subunit adaptation.
     */
    private void initAutoSize() {
        AutoSizeConfig config = AutoSizeConfig.getInstance().setBaseOnWidth(true);
        UnitsManager unitsManager = config.getUnitsManager();
        unitsManager.setSupportDP(false).setSupportSP(false).setSupportSubunits(Subunits.NONE);
    }


    /**
     * Requests the app parameters and unwraps the response through HttpResultFunc. The result goes
     * to a ParamResponseListener wrapped in a ProgressSubscriber. If the API or its observable is
     * null, no request is made.
     */
    public final void getData() {
        InstanceRetrofit instanceRetrofit = InstanceRetrofit.Companion.getInstance();
        MessageApi api = instanceRetrofit.getMessageApi();

        Observable paramObservable = null;


        if (api != null) {
            paramObservable = api.param();
            if (paramObservable != null) {
                paramObservable = paramObservable.map(new HttpResultFunc<>());
            }
        }

        ProgressSubscriber rxSubscription = new ProgressSubscriber<>(new ParamResponseListener(), this, false);

        if (paramObservable != null) {
            /* 指定订阅与观察所用的调度器 */
            RetrofitManager.getInstance().execute(paramObservable, rxSubscription);

        }
    }


    public static Application getContext() {
        return context;
    }

    public static final class Companion {

        private Companion() {
        }

        public final Application getContext() {
            return context;
        }

        public final void setContext(Application application) {
            BaseApplication.context = application;
        }

        public final Data getData() {
            return data;
        }

        public static void setData(Data newData) {
            data = newData;
        }

        public final Activity getActivity() {
            return activity;
        }

        public final void setActivity(Activity newActivity) {
            activity = newActivity;
        }

        public final String getVerName() {
            return verName;
        }

        public final void setVerName(String name) {
            verName = name;
        }

        public final boolean isRed() {
            return isRed;
        }

        public static void setRed(boolean red) {
            isRed = red;
        }

        public final String isFinish() {
            return isFinish;
        }

        public final void setFinish(String finish) {
            isFinish = finish;
        }

        public final Context getAppContext() {
            return requireContext();
        }

        /**
         * Throws NullPointerException if it is called before onCreate has assigned context.
         */
        public final Context requireContext() {
            Application application = BaseApplication.Companion.getContext();
            Objects.requireNonNull(application);

            return application;
        }

    }
}
