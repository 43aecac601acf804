/*
 * A message-center screen pairs a tab strip with a ViewPager whose pages are MessageFragment
 * instances, one per tab title, and keeps the two in step in both directions. The dot on tab 0
 * follows BaseApplication's red flag, read once in initView and again on each matching event from
 * the bus. Tapping tvMessage asks a lazily created MessagePresenter for parameters. showParam
 * consumes the resulting ParamBean: it appends the logged-in user's details to the returned chat
 * URL and opens it in BrowseWebActivity. initView attaches this activity to the presenter before
 * any click can reach it.
 */
package com.kotlin.home.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hazz.kotlinmvp.base.BaseFragment;
import com.kotlin.common.BaseApplication;
import com.kotlin.common.TopSmoothScroller;
import com.kotlin.common.mvp.home.contract.MessageContract;
import com.kotlin.common.mvp.home.model.bean.MessageBean;
import com.kotlin.common.mvp.home.model.bean.MessageDetailBean;
import com.kotlin.common.mvp.home.model.bean.ParamBean;
import com.kotlin.common.mvp.home.presenter.MessagePresenter;
import com.kotlin.common.mvp.login.model.bean.Data;
import com.kotlin.common.mvp.login.model.bean.LoginBean;
import com.kotlin.common.mvp.login.model.bean.TabEntity;
import com.kotlin.common.util.LogInputUtil;
import com.kotlin.common.view.webview.BrowseWebActivity;
import com.kotlin.common.widget.CommonPagerAdapter;
import com.kotlin.home.R;
import com.kotlin.home.ui.fragment.MessageFragment;
import com.kotlin.library.base.BaseActivity;
import com.kotlin.library.base.BaseDao;
import com.kotlin.library.bus.BusEvent;
import com.kotlin.library.bus.BusProvider;
import com.kotlin.library.user.manager.UserManager;

import app.util.helper.FormatUtils;
import app.mvp.base.BasePresenter;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 消息中心
 */
public final class MessageActivity extends BaseActivity implements MessageContract.View, View.OnClickListener {
    /**
     * The factory's invoke runs on the first getMPresenter call, and Kotlin's lazy returns that
     * same presenter on every later call.
     */
    private final Lazy mPresenterDelegate = LazyKt.lazy(MessagePresenterFactory.INSTANCE);

    /**
     * initView replaces this with one fragment per tab title, and its size sets the pager's
     * offscreen limit.
     */
    private List<? extends BaseFragment> fragments;
    /**
     * The pager adapter and the tab layout share this list, so tab positions and page positions
     * match.
     */
    private ArrayList<CustomTabEntity> mTitle;
    private TopSmoothScroller topSmoothScroller;

    /**
     * The cast holds because the lazy delegate only ever yields what
     * MessagePresenterFactory.invoke creates.
     */
    private final MessagePresenter getMPresenter() {
        return (MessagePresenter) mPresenterDelegate.getValue();
    }

    @Override
    public int layoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        toolBar("\u6d88\u606f\u4e2d\u5fc3", R.color.white, false);
        // The presenter must be attached before onClick can call getParam, so its view callbacks
        // land on this activity.
        getMPresenter().attachView(this);
        fragments = new ArrayList<>();
        mTitle = new ArrayList<>();
        mTitle.add(new TabEntity("\u6211\u7684\u6d88\u606f", 0, 0));

        List<BaseFragment> fragmentList = new ArrayList<>();
        // Each fragment gets its tab index. With the single title above, this builds one fragment
        // at index 0.
        for (int i = 0, size = mTitle.size(); i < size; i++) {
            fragmentList.add(MessageFragment.Companion.getInstance(i));
        }
        fragments = fragmentList;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        CommonPagerAdapter adapter = new CommonPagerAdapter(supportFragmentManager, fragments, mTitle);
        final ViewPager vpMessage = (ViewPager) findViewById(R.id.vpMessage);
        final CommonTabLayout tabMessage = (CommonTabLayout) findViewById(R.id.tabMessage);
        vpMessage.setAdapter(adapter);
        // With one fragment the limit is 0, which ViewPager raises to its minimum of 1.
        vpMessage.setOffscreenPageLimit(fragments.size() - 1);
        vpMessage.setCurrentItem(0);
        tabMessage.setTabData(mTitle);
        // Tab taps drive the pager, and the page listener below drives the tab back. Reselecting a
        // tab does nothing.
        tabMessage.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vpMessage.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        vpMessage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabMessage.setCurrentTab(position);
            }

        });

        // The initial dot state comes from the global flag. subscribeEvent reapplies the same
        // check whenever the red-dot event arrives.
        if (BaseApplication.Companion.isRed()) {
            tabMessage.showDot(0);
        } else {
            tabMessage.hideMsg(0);
        }
        ((TextView) findViewById(R.id.tvMessage)).setOnClickListener(this);
        // Subscribing comes last because the event handler looks up tabMessage, which is only
        // configured above.
        subscribeEvent();
    }

    @Override
    public void initData() {
    }

    @Override
    public BasePresenter<?> onDestroyPresenter() {
        return null;
    }

    @Override
    public void start() {
    }

    @Override
    public void showParam(ParamBean paramBean) {
        try {
            // Code 0 means success. Any other code only shows the server message as a toast.
            if (paramBean.getCode() == 0) {
                // An empty or null chat URL ends the method silently, with no screen opened.
                if (TextUtils.isEmpty(paramBean.getData().getLive800Url())) {
                    return;
                }
                Uri.Builder builder = Uri.parse(paramBean.getData().getLive800Url()).buildUpon();
                // Each field re-reads the login bean and yields null when the bean or its data is
                // missing.
                LoginBean idBean = UserManager.Companion.getLoginDataBean();
                Data idData = idBean != null ? idBean.getData() : null;
                Integer userId = idData != null ? idData.getUserId() : null;
                LoginBean nameBean = UserManager.Companion.getLoginDataBean();
                Data nameData = nameBean != null ? nameBean.getData() : null;
                String userName = nameData != null ? nameData.getUserName() : null;
                LoginBean phoneBean = UserManager.Companion.getLoginDataBean();
                Data phoneData = phoneBean != null ? phoneBean.getData() : null;
                String phone = phoneData != null ? phoneData.getPhone() : null;
                // For userId 12, name amy and phone 555, the encoded string is
                // "userId=12&name=amy(555)". With no login data, the concatenation produces
                // "userId=null&name=null(null)" instead.
                String encodedInfo = URLEncoder.encode("userId="
                        + String.valueOf(userId)
                        + "&name=" + userName
                        + "(" + phone
                        + ")", "UTF-8");
                // appendQueryParameter encodes its value again on top of the URLEncoder step
                // above.
                builder.appendQueryParameter("info", encodedInfo);
                // The amended URL is written back into the bean, so the intent extra below carries
                // the added query.
                paramBean.getData().setLive800Url(builder.toString());
                // BrowseWebActivity reads the page address from the "URL" extra.
                startActivity(new Intent(getMActivity(), BrowseWebActivity.class).putExtra("URL", paramBean.getData().getLive800Url()));
            } else {
                LogInputUtil.Companion.showOfficialToast(paramBean.getMsg());
            }
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not expected to run. sneakyThrow
            // rethrows without wrapping.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void showMessageDetail(MessageDetailBean messageDetailBean) {
    }

    @Override
    public void showMessageList(MessageBean messageBean) {
    }

    @Override
    public void showRead(BaseDao baseDao) {
    }

    @Override
    public void showError(String errorMsg, int errorCode) {
        // The error code is ignored; only the message is shown.
        LogInputUtil.Companion.showOfficialToast(errorMsg);
    }

    @Override
    public void onClick(View view) {
        // A null view yields a null id, and the check below skips it.
        Integer viewId = view != null ? Integer.valueOf(view.getId()) : null;
        if (viewId != null && viewId.intValue() == R.id.tvMessage) {
            // The current activity is passed as the context for the parameter request.
            getMPresenter().getParam(getMActivity());
        }
    }

    /**
     * 订阅消息红点事件，刷新标签红点
     */
    private void subscribeEvent() {
        topSmoothScroller = new TopSmoothScroller(getMActivity());
        // The provider can be null, which the check below guards.
        BusProvider busProvider = FormatUtils.createBusProvider();
        Observable<BusEvent> observable;
        Subscription subscription = null;
        // Without a bus or an observable, subscription stays null.
        if (busProvider != null && (observable = busProvider.toObservable(BusEvent.class)) != null) {
            subscription = observable.subscribe(new Action1<BusEvent>() {
                @Override
                public final void call(BusEvent busEvent) {
                    // The match is case-sensitive, and a null event or event name never matches.
                    if (StringsKt.equals(busEvent != null ? busEvent.getEvent() : null, "EVENT_MESSAGE_RED", false)) {
                        // The tab layout is looked up again on each event rather than being
                        // captured from initView.
                        CommonTabLayout tabMessage = (CommonTabLayout) MessageActivity.this.findViewById(R.id.tabMessage);
                        if (BaseApplication.Companion.isRed()) {
                            tabMessage.showDot(0);
                        } else {
                            tabMessage.hideMsg(0);
                        }
                    }
                }
            });
        }

        // The subscription is handed to the base activity whether or not one was created.
        addSubscription(subscription);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because the cast to T is erased, the checked exception propagates unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
