/*
 * Builds the settings screen: a logout entry, the app version with an update check, a cache size
 * that can be cleared, links to the user agreement and privacy policy, and developer options for
 * switching environments. The environment is the integer kept by ConfigManager, set to 0, 1 or 2
 * from the options menu. The value 2 hides both that menu and the H5 test row. Logging out clears
 * web storage and cookies, logs the user out through UserManager, broadcasts an event on the bus
 * and closes the screen. initView wires every listener and subscribes to bus events last.
 */
package com.kotlin.my.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kotlin.common.BaseApplication;
import com.kotlin.common.ConfigManager;
import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.TopSmoothScroller;
import com.kotlin.common.mvp.home.model.bean.Data;
import com.kotlin.common.util.CompositeSubscriptionUtils;
import com.kotlin.common.util.FileUtils;
import com.kotlin.common.util.Utils;
import com.kotlin.common.view.webview.BrowseWebActivity;
import com.kotlin.library.base.BaseActivity;
import com.kotlin.library.bus.BusEvent;
import com.kotlin.library.bus.BusProvider;
import com.kotlin.library.user.manager.UserManager;
import com.kotlin.my.R;

import app.mvp.base.BasePresenter;
import app.mvp.base.IBaseView;
import app.update.UpdateManager;
import app.util.helper.FormatUtils;

import java.util.Objects;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public final class SettingActivity extends BaseActivity implements OnClickListener {
    private TopSmoothScroller topSmoothScroller;

    @Override
    public int layoutId() {
        return R.layout.activity_setting;
}

    @Override
    public void start() {

    }

    @Override
    public void initData() {


    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {


        String setting = getString(R.string.setting);
        this.toolBar(setting, R.color.white, false);

        // The logout text is visible only while a user is logged in, and its click is handled by
        // this activity's onClick.
        if (UserManager.Companion.isLogin()) {
            new Utils().showView((TextView) this.findViewById(R.id.tvLogin));
        }
        else {
            new Utils().hindView((TextView) this.findViewById(R.id.tvLogin));
        }

        ((TextView) this.findViewById(R.id.tvLogin)).setOnClickListener(SettingActivity.this);
        TextView tvVersion = (TextView) this.findViewById(R.id.tvVersion);
        // The label is the localized prefix joined directly to the version string, with no
        // separator added here.
        tvVersion.setText((CharSequence) (this.getString(R.string.current_version) + new Utils()
                .getAppVersion(getMActivity())));


        // If reading the cache size throws, the error is printed and the label keeps its layout
        // text.
        try {
            TextView tvCleanCache = (TextView) this.findViewById(R.id.tvCleanCache);
            tvCleanCache.setText((CharSequence) (new Utils().getTotalCacheSize(getMActivity())));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        ((RelativeLayout) this.findViewById(R.id.rlCacheClean)).setOnClickListener(
                (OnClickListener) (new OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        //清除缓存
                        new Utils().clearAllCache(getMActivity());
                        try {
                            WebStorage.getInstance().deleteAllData();
                            TextView tvCleanCache = (TextView) SettingActivity.this.findViewById(R.id
                                    .tvCleanCache);
                            tvCleanCache.setText((CharSequence) (new Utils().getTotalCacheSize(
                                    SettingActivity.this)));
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }));

        ((RelativeLayout) this.findViewById(R.id.rlVersion)).setOnClickListener(
                (OnClickListener)
                        (new OnClickListener() {
                            @Override
                            public final void onClick(View it) {

                                //版本更新
                                new UpdateManager().checkUpdate(SettingActivity.this, true, true, true, null);

                            }
                        }));
        ((RelativeLayout) this.findViewById(R.id.rlUserAgreement)).setOnClickListener(
                (OnClickListener)
                        (new OnClickListener() {
                            @Override
                            public final void onClick(View it) {

                                // The page URL comes from the app-wide data, so if that data has
                                // not loaded yet the URL extra is null.
                                Data data = BaseApplication.Companion.getData();
                                SettingActivity.this.startActivity((new Intent(
                                                getMActivity(), BrowseWebActivity.class))
                                                .putExtra("URL",
                                                        data != null ? data.getUserServiceAgreement() : null));

                            }
                        }));
        ((RelativeLayout) this.findViewById(R.id.rlPrivacy)).setOnClickListener(
                (OnClickListener)
                        (new OnClickListener() {
                            @Override
                            public final void onClick(View it) {

                                // Follows the same pattern as the agreement row, using the privacy
                                // policy URL instead.
                                Data data = BaseApplication.Companion.getData();
                                SettingActivity.this.startActivity((new Intent(
                                        getMActivity(), BrowseWebActivity.class))
                                        .putExtra("URL",
                                                data != null ? data.getPrivacyPolicy() : null
                                        ));

                            }
                        }));


        // In environment 2 the H5 test row is hidden and gets no listener. In environments 0 and 1
        // it is shown and opens EditH5Activity.
        if (ConfigManager.INSTANCE.isRelease() == 2) {
            new Utils().hindView((RelativeLayout) findViewById(R.id.rlTextH5));
        }
        else {
            new Utils().showView((RelativeLayout) findViewById(R.id.rlTextH5));
            ((RelativeLayout) this.findViewById(R.id.rlTextH5)).setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View it) {
                    SettingActivity.this.startActivity((new Intent(
                            getMActivity(), EditH5Activity.class)));

                }
            });
        }

        subscribeEvent();


    }

    @SuppressLint("SetTextI18n")
    private void subscribeEvent() {
        topSmoothScroller = new TopSmoothScroller(getMActivity());

        Subscription subscription = null;
        BusProvider busProvider = FormatUtils.createBusProvider();
        Observable<BusEvent> eventObservable = null;

        // The bus provider and its observable may each be null. In that case no subscription is
        // made, and null is passed on to addSubscription.
        if (busProvider != null) {
            eventObservable = busProvider.toObservable(BusEvent.class);
        }


        if (eventObservable != null) {
            subscription = eventObservable.subscribe(new Action1<BusEvent>() {
                @Override
                public final void call(BusEvent busEvent) {
                    String event = busEvent.getEvent();
                    // fails on an event without a name
                    Objects.requireNonNull(event != null ? Boolean.valueOf(event.equals("download")) :
                            null);

                }
            });
        }


        addSubscription(subscription);
    }

    @Override
    public BasePresenter<IBaseView> onDestroyPresenter() {
        return null;
}

    @Override
    public void onClick(View v) {
        // A null view yields a null id, so only a real click on the logout text reaches the logout
        // steps.
        Integer viewId;
        if (v != null) {
            viewId = v.getId();
        } else {
            viewId = null;
        }

        if (viewId != null && viewId == R.id.tvLogin) {
            // Web storage and cookies are wiped before UserManager logs out, so web content opened
            // afterwards starts without the old session data.
            WebStorage.getInstance().deleteAllData();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();

            UserManager.Companion.loginOut(getMActivity());

            // The logout is broadcast as EVENT_LOGIN_ACTIVE_USER_OUT with an empty payload for any
            // bus subscriber, and the screen then closes.
            BusProvider busProvider = new BusProvider();
            BusProvider provider = busProvider.getInstance();
            if (provider != null) {
                provider.post(new BusEvent("EVENT_LOGIN_ACTIVE_USER_OUT", ""));
            }
            finish();

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are released through CompositeSubscriptionUtils after the base class
        // teardown.
        CompositeSubscriptionUtils.Companion.unSubscribe();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The environment menu is inflated only outside environment 2. Once release is chosen, the
        // menu no longer appears the next time it is created.
        if (ConfigManager.INSTANCE.isRelease() != 2) {
            this.getMenuInflater().inflate(R.menu.menu_main, menu);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 10086 triggers installing
        // the APK from the FileUtils path.
        if (resultCode == RESULT_OK && requestCode == 10086) {
            new Utils().installApkO(getMActivity(), new FileUtils().getFilePath(getMActivity()));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Menu items map to environments: action_kai_fa gives 0, action_test gives 1 and
        // action_release gives 2. Any other item goes to the base class and skips the Retrofit
        // reset.
        if (itemId == R.id.action_kai_fa) {
            ConfigManager.INSTANCE.setRelease(0);
        }
        else if (itemId == R.id.action_test) {
            ConfigManager.INSTANCE.setRelease(1);
        }
        else if (itemId == R.id.action_release) {
            ConfigManager.INSTANCE.setRelease(2);
        }
        else {
            return super.onOptionsItemSelected(item);
        }

        // Retrofit is initialised again after every environment change, and the item is reported
        // as handled.
        InstanceRetrofit.Companion.getInstance().initRetrofit(getMActivity());

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
