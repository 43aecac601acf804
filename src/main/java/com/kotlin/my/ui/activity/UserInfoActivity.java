/*
 * Loads the current user's profile through a UserPresenter, shows it, and copies the returned
 * fields into the stored login data. initData attaches this activity as the presenter's view
 * before asking for the user. The result comes back through the UserContract.View callbacks
 * showUser and showError. A response with code 0 updates both storage and the screen, while any
 * other code, or an error, only shows a toast.
 */
package com.kotlin.my.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.kotlin.common.mvp.login.model.bean.Data;
import com.kotlin.common.mvp.login.model.bean.LoginBean;
import com.kotlin.common.mvp.user.contract.UserContract;
import com.kotlin.common.mvp.user.presenter.UserPresenter;
import com.kotlin.common.util.LogInputUtil;
import com.kotlin.common.util.Utils;
import com.kotlin.library.base.BaseActivity;
import com.kotlin.library.user.manager.UserManager;
import com.kotlin.my.R;

import app.mvp.base.BasePresenter;
import app.mvp.base.IBaseView;

import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import kotlin.Lazy;

import java.util.Objects;

public final class UserInfoActivity extends BaseActivity implements UserContract.View {

    /**
     * The presenter is created on the first getMPresenter call, and the same instance is returned
     * on every later call.
     */
    private final Lazy mPresenterDelegate = LazyKt.lazy(new Function0<UserPresenter>() {
        @Override
        public final UserPresenter invoke() {
            return new UserPresenter();
        }
    });

@Override
    public int layoutId() {
        return R.layout.activity_user_info;
    }

@Override
    public void start() {

    }

@Override
    public void initData() {
        // The view is attached before getUser, so the response has a view to report to.
        this.getMPresenter().attachView(this);
        String userInfo = getString(R.string.user_info);
        toolBar(userInfo, R.color.white, false);

        this.getMPresenter().getUser(getMActivity());
    }


@Override
    public void initView() {

    }

@Override
    public BasePresenter<IBaseView> onDestroyPresenter() {
        return null;
}


    private UserPresenter getMPresenter() {
        return (UserPresenter) mPresenterDelegate.getValue();
    }


@Override
    @SuppressLint("RtlHardcoded")
    public void showUser(LoginBean loginBean) {
        // Code 0 marks success. The response's data object must then be non-null, because every
        // field below is read from it.
        if (loginBean.getCode() == 0)
        {
            Data data;
            UserManager.Companion companion = UserManager.Companion;
            LoginBean user = companion.getLoginDataBean();
            // The stored login bean's data object is updated in place, field by field. Without a
            // stored bean or its data object, no field is copied.
            if (user != null)
            {
                data = user.getData();
            }
            else
            {
                data = null;
            }

            if (data != null)
            {
                data.setUserId(loginBean.getData().getUserId());
            }

            if (data != null)
            {
                data.setUserName(loginBean.getData().getUserName());
            }

            if (data != null)
            {
                data.setPhone(loginBean.getData().getPhone());
            }

            if (data != null)
            {
                data.setCertificateType(loginBean.getData().getCertificateType());
            }

            if (data != null)
            {
                data.setCertificateNo(loginBean.getData().getCertificateNo());
            }

            if (data != null)
            {
                data.setAuth(loginBean.getData().isAuth());
            }

            if (data != null)
            {
                data.setEmail(loginBean.getData().getEmail());
            }

            if (data != null)
            {
                data.setBankCardNo(loginBean.getData().getBankCardNo());
            }

            if (data != null)
            {
                data.setAuthH5Url(loginBean.getData().getAuthH5Url());
            }

            if (data != null)
            {
                data.setCertificateFaceImage(loginBean.getData().getCertificateFaceImage());
            }

            if (data != null)
            {
                data.setReferrer(loginBean.getData().getReferrer());
            }

            // The edited data is set back on the stored bean and then saved with setUserInfo.
            // requireNonNull throws if a stored bean exists but has no data object.
            LoginBean user1 = companion.getLoginDataBean();
            if (user1 != null)
            {
                Objects.requireNonNull(data);
                user1.setData(data);
            }

            Activity activity = this.getMActivity();
            LoginBean user2 = companion.getLoginDataBean();
            if (user2 != null)
            {
                companion.setUserInfo(user2, activity);
            }

            // An isAuth of 0 puts the not-real-name icon on the left of the name; any other value
            // puts the real-name icon there.
            if (loginBean.getData().isAuth() == 0)
            {
                new Utils().setCompoundDrawables(((TextView) this.findViewById(R.id.tvUserName)),
                        R.mipmap.ic_not_real_name, this.getMActivity(), Gravity.LEFT);
            }
            else
            {
                new Utils().setCompoundDrawables(((TextView) this.findViewById(R.id.tvUserName)),
                        R.mipmap.ic_real_name, this.getMActivity(), Gravity.LEFT);
            }

            // The labels are filled from the response itself, not from the stored copy, and the
            // bank name is shown here as well.
            TextView tvUserName = (TextView) this.findViewById(R.id.tvUserName);
            tvUserName.setText(loginBean.getData().getUserName());
            TextView tvIdCard = (TextView) this.findViewById(R.id.tvIdCard);
            tvIdCard.setText(loginBean.getData().getCertificateNo());
            TextView tvEmail = (TextView) this.findViewById(R.id.tvEmail);
            tvEmail.setText(loginBean.getData().getEmail());
            TextView tvBankCard = (TextView) this.findViewById(R.id.tvBankCard);
            tvBankCard.setText(loginBean.getData().getBankCardNo());
            TextView tvReferences = (TextView) this.findViewById(R.id.tvReferences);
            tvReferences.setText(loginBean.getData().getReferrer());
            TextView tvBackName = (TextView) this.findViewById(R.id.tvBackName);
            tvBackName.setText(loginBean.getData().getBankName());
        }
        else
        {
            // On a non-zero code the server message is shown and the screen is left unchanged.
            LogInputUtil.Companion.showOfficialToast(loginBean.getMsg());
        }
    }

@Override
    public void showError(String errorMsg, int code) {
        // Errors from the request are shown as a toast.
        LogInputUtil.Companion.showOfficialToast(errorMsg);
    }
}
