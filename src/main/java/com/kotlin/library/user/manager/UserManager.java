/*
 * Keeps the logged-in user's LoginBean in a static field and saves it as Gson JSON under the key
 * userInfo through SharedPreUtil. getUserInfo reads that JSON back, overwrites the field and
 * returns it, while loginOut stores an empty string and nulls the field. isLogin only checks the
 * field, and setUserInfo only writes storage, so a freshly saved user counts as logged in only
 * after setLoginDataBean or getUserInfo has run.
 */
package com.kotlin.library.user.manager;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kotlin.common.mvp.login.model.bean.LoginBean;
import com.kotlin.library.user.shared.SharedPreUtil;

import java.lang.reflect.Type;

public final class UserManager {
    public static final Companion Companion = new Companion();

    public static LoginBean loginDataBean;

    // Static forms for Kotlin callers (UserManager.isLogin() …); Java goes through Companion.
    public static boolean isLogin() {
        return Companion.isLogin();
    }

    public static LoginBean getLoginDataBean() {
        return loginDataBean;
    }

    public static void setLoginDataBean(LoginBean bean) {
        loginDataBean = bean;
    }

    public static void setUserInfo(LoginBean bean, Context activity) {
        Companion.setUserInfo(bean, activity);
    }

    public static final class Companion {
        private Companion() {

        }

        public final boolean isLogin() {
            return getLoginDataBean() != null;
        }

        public final LoginBean getLoginDataBean() {
            return loginDataBean;
        }

        public final void setLoginDataBean(LoginBean loginDataBean) {
            UserManager.loginDataBean = loginDataBean;
        }

        public final void setUserInfo(LoginBean loginDataBean, Context activity) {
            // Writes storage only; the static field keeps its old value.
            new SharedPreUtil(activity).saveStringValue(UserManager.stringKey, gson.toJson(loginDataBean, type));
        }

        public final LoginBean getUserInfo(Context activity) {
            // Whatever the parse yields, including null, replaces the static field before it is
            // returned.
            setLoginDataBean(gson.fromJson(new SharedPreUtil(activity).getStringValue(UserManager.stringKey, ""), type));
            return getLoginDataBean();
        }

        public final void loginOut(Activity activity) {
            new SharedPreUtil(activity).saveStringValue(UserManager.stringKey, "");
            setLoginDataBean(null);
        }
    }

    private static final String stringKey = "userInfo";

    /**
     * One Type for LoginBean, shared by serialization and parsing.
     */
    private static final Type type = new TypeToken<LoginBean>() {
    }.getType();

    private static final Gson gson = new Gson();
}
