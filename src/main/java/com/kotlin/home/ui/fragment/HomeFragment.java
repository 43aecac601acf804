/*
 * Shows the home list as three fixed rows and fills them from ParamContract.View callbacks.
 * showParam stores the app parameters, showProfitHome feeds the profit row and the Me tab's total,
 * and showProductList keeps only hot products. loadDate starts the parameter, profit, product and
 * message-status requests together, and their answers arrive independently. The profit and product
 * callbacks each call notifyDataSetChanged on the whole adapter. The unread-message flag is stored
 * in BaseApplication and also posted on the bus.
 */
package com.kotlin.home.ui.fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.hazz.kotlinmvp.base.BaseFragment;
import com.kotlin.common.BaseApplication;
import com.kotlin.common.ConfigManager;
import com.kotlin.common.InstanceRetrofit;
import com.kotlin.common.api.MessageApi;
import com.kotlin.common.mvp.home.contract.ParamContract;
import com.kotlin.common.mvp.home.model.bean.ParamBean;
import com.kotlin.common.mvp.home.model.bean.ProfitHomeBean;
import com.kotlin.common.mvp.home.model.bean.ProfitHomeData;
import com.kotlin.common.mvp.home.presenter.ParamPresenter;
import com.kotlin.common.mvp.product.model.bean.ProductBean;
import com.kotlin.common.mvp.product.model.bean.ProductInfo;
import com.kotlin.common.util.LogInputUtil;
import com.kotlin.common.util.RecyclerViewManager;
import com.kotlin.home.R;
import com.kotlin.home.bean.HomeBean;
import com.kotlin.home.ui.adapter.HomeAdapter;
import com.kotlin.library.base.BaseDao;
import com.kotlin.library.bus.BusEvent;
import com.kotlin.library.bus.BusProvider;
import com.kotlin.library.progress.ProgressSubscriber;
import com.kotlin.library.progress.SubscriberOnResponseListenter;
import com.kotlin.library.user.manager.UserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.mvp.base.BasePresenter;
import app.net.retrofit.RetrofitManager;
import app.util.helper.FormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 首页: banner, menu + profit card, hot products (HomeAdapter rows 0, 1, 2). Reloads on the lazy
 * load, on pull and on login changes, and refreshes the message red dot that MessageActivity shows.
 */
public final class HomeFragment extends BaseFragment implements ParamContract.View {
    /**
     * getInstance gives each new fragment an empty argument Bundle; the title it receives is not
     * stored.
     */
    public static final Companion Companion = new Companion();

    /**
     * Attached to this view in initView and handed to the base class through onDestroyPresenter.
     */
    private final ParamPresenter mPresenter = new ParamPresenter();
    private HomeAdapter homeAdapter;
    private SmartRefreshLayout smHome;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public BasePresenter<?> onDestroyPresenter() {
        return mPresenter;
    }

    @Override
    public void initView() {
        mPresenter.attachView(this);
        // The three placeholder items only pick the row kinds by type. Their data arrives later
        // through setProfit and setProduct, so the list always keeps exactly three rows.
        homeAdapter = new HomeAdapter(new ArrayList<>(Arrays.asList(new HomeBean.Item(0), new HomeBean.Item(1), new HomeBean.Item(2))), getMActivity());
        RecyclerView rcyHome = getView().findViewById(R.id.rcyHome);
        rcyHome.setLayoutManager(new RecyclerViewManager().layoutManager(getMActivity(), RecyclerView.VERTICAL));
        rcyHome.setAdapter(homeAdapter);
        smHome = getView().findViewById(R.id.smHome);
        // Pull to refresh only: the home list has no further pages.
        smHome.setEnableLoadmore(false);
        // A pull runs the same loadDate as the lazy load, so every request is repeated.
        smHome.setOnRefreshListener(refreshLayout -> loadDate());
        // The profit card and the red dot depend on the user, so every login change reloads.
        BusProvider busProvider = FormatUtils.createBusProvider();
        if (busProvider != null) {
            addSubscription(busProvider.toObservable(BusEvent.class).subscribe(event -> {
                String name = event.getEvent();
                if (("LOGIN_USER_IN".equals(name) || "LOGIN_USER_OUT".equals(name) || "EVENT_LOGIN_ACTIVE_USER_OUT".equals(name))
                        && getMActivity() != null) {
                    // The bus delivers on the poster's thread, because BusProvider applies no
                    // scheduler, so the reload is moved to the UI thread.
                    getMActivity().runOnUiThread(this::loadDate);
                }
                // The Me tab asks for the profit again (EVENT_RESET_TRUSTEESHIP_PROFIT); the answer reaches it in showProfitHome.
                if ("EVENT_RESET_TRUSTEESHIP_PROFIT".equals(name) && UserManager.isLogin() && getMActivity() != null) {
                    getMActivity().runOnUiThread(() -> mPresenter.getProfitHome(getMActivity()));
                }
            }));
        }
    }

    @Override
    public void loadDate() {
        // The base-class loadDate runs first on every reload.
        super.loadDate();
        Activity activity = getMActivity();
        // Every request below takes the activity, so none of them start while the fragment has
        // none.
        if (activity == null) {
            return;
        }
        mPresenter.getParam(activity);
        if (UserManager.isLogin()) {
            mPresenter.getProfitHome(activity);
        } else {
            // When logged out, the profit row is cleared at once and no profit request is made.
            showProfit(null);
        }
        HashMap<String, Object> map = new HashMap<>();
        // Asks for the first page of location 0 with the configured page size. Only hot items
        // survive showProductList, so fewer than pageSize products may appear.
        map.put("location", 0);
        map.put("currentPage", 1);
        map.put("pageSize", ConfigManager.pageSize);
        mPresenter.getProductList(activity, map);
        messageStatus(activity);
    }

    /**
     * Unread messages exist when the status answers isRed == 1. MessageActivity reads the flag on
     * EVENT_MESSAGE_RED.
     */
    private void messageStatus(Activity activity) {
        MessageApi messageApi = InstanceRetrofit.getInstance().getMessageApi();
        // When logged out or with no API, the dot is cleared and no request is sent.
        if (!UserManager.isLogin() || messageApi == null) {
            setRed(false);
            return;
        }
        RetrofitManager.getInstance().execute(messageApi.messageStatus(), new ProgressSubscriber<>(new SubscriberOnResponseListenter<BaseDao>() {
            @Override
            public void next(BaseDao baseDao) {
                // A non-zero code and the empty error callback both leave the flag untouched, so a
                // failed check keeps the previous dot state.
                if (baseDao.getCode() == 0) {
                    setRed(baseDao.getData().isRed() == 1);
                }
            }

            @Override
            public void error(String message) {
            }
        }, activity, false));
    }

    private void setRed(boolean red) {
        // The flag is kept app-wide as well as posted, so both later readers and current
        // subscribers see the same value.
        BaseApplication.Companion.setRed(red);
        BusProvider busProvider = FormatUtils.createBusProvider();
        if (busProvider != null) {
            busProvider.post(new BusEvent("EVENT_MESSAGE_RED", red));
        }
    }

    /**
     * A null value is passed for logged-out users and failed answers.
     */
    private void showProfit(ProfitHomeData data) {
        homeAdapter.setProfit(data);
        homeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String message, int errCode) {
        // Errors also end the pull animation, which would otherwise keep spinning.
        smHome.finishRefresh();
        LogInputUtil.Companion.showOfficialToast(message);
    }

    @Override
    public void showParam(ParamBean paramBean) {
        // A non-zero code keeps the previously stored parameters.
        if (paramBean.getCode() == 0) {
            BaseApplication.Companion.setData(paramBean.getData());
        }
    }

    @Override
    public void showProfitHome(ProfitHomeBean profitHomeBean) {
        // Login is checked again when the answer arrives, so an answer that lands after logout
        // clears the row instead of showing old data.
        showProfit(profitHomeBean.getCode() == 0 && UserManager.isLogin() ? profitHomeBean.getData() : null);
        // The Me tab shows the total profit (MyFragment's EVENT_TRUSTEESHIP_PROFIT, a Double).
        BusProvider busProvider = FormatUtils.createBusProvider();
        if (busProvider != null && profitHomeBean.getCode() == 0 && UserManager.isLogin()) {
            // Posted only for a successful answer while logged in.
            busProvider.post(new BusEvent("EVENT_TRUSTEESHIP_PROFIT", profitHomeBean.getData().getTotalProfit()));
        }
    }

    @Override
    public void showProductList(ProductBean productBean) {
        // The refresh is finished before the code check, so a failed answer also stops the
        // spinner.
        smHome.finishRefresh();
        if (productBean.getCode() != 0) {
            LogInputUtil.Companion.showOfficialToast(productBean.getMsg());
            return;
        }
        ArrayList<ProductInfo> hot = new ArrayList<>();
        for (ProductInfo info : productBean.getData().getInfos()) {
            // Only items with isHot equal to 1 are kept; any other value drops the item.
            if (info.isHot() == 1) {
                hot.add(info);
            }
        }
        homeAdapter.setProduct(hot);
        homeAdapter.notifyDataSetChanged();
    }

    public static final class Companion {
        private Companion() {
        }

        public final HomeFragment getInstance(String title) {
            HomeFragment fragment = new HomeFragment();
            // An empty Bundle is set, so getArguments() is non-null even though nothing is put in
            // it.
            fragment.setArguments(new Bundle());
            return fragment;
        }
    }
}
