package app.net.retrofit;

import com.kotlin.common.mvp.login.model.bean.Data;
import com.kotlin.common.mvp.login.model.bean.LoginBean;
import com.kotlin.common.mvp.login.model.bean.Token;
import com.kotlin.library.user.manager.UserManager;

import j.o.c.n_2;

import java.io.IOException;

import k.c0;
import k.e0;
import k.u;
import k.w;

public final class AuthInterceptor implements w {

    @Override
    public final e0 intercept(w.a chain) throws IOException {
        c0 originalRequest = chain.request();
        // A user who is not logged in sends an empty Authorization value.
        String token = "";
        if (UserManager.Companion.isLogin()) {
            LoginBean loginDataBean = UserManager.Companion.getLoginDataBean();

            String accessToken = null;
            if (loginDataBean != null) {
                Data data = loginDataBean.getData();
                if (data != null) {
                    Token token1 = data.getToken();
                    if (token1 != null) {
                        accessToken = token1.getAccessToken();
                    }
                }
            }
            // A logged-in user with no token anywhere in the chain gets String.valueOf(null), so
            // the literal text "null" is sent.
            token = String.valueOf(accessToken);
        }
        c0.a builder = new c0.a(originalRequest);
        // replace any existing header of the same name
        u.a authHeaders = builder.c;
        authHeaders.d("Authorization", token);
        authHeaders.f("Authorization");
        authHeaders.a_4.add("Authorization");
        // The token is trimmed only at this point. The earlier d call sees it untrimmed.
        authHeaders.a_4.add(token.trim());
        // The version is captured when the client is built. Later changes to versionRef.a apply to
        // the next request.
        builder.b("version", (String) this.versionRef.a);
        u.a languageHeaders = builder.c;
        languageHeaders.d("accept-language", "zh-HK");
        languageHeaders.f("accept-language");
        languageHeaders.a_4.add("accept-language");
        languageHeaders.a_4.add("zh-HK");
        u.a platformHeaders = builder.c;
        // The header name is sent with the spelling shown. Renaming it changes what goes out.
        platformHeaders.d("plateform", "android");
        platformHeaders.f("plateform");
        platformHeaders.a_4.add("plateform");
        platformHeaders.a_4.add("android");
        builder.d(originalRequest.b, originalRequest.d_3);

        return chain.proceed(builder.a());
    }

    public final n_2 versionRef;

    public AuthInterceptor(n_2 versionRef) {

        this.versionRef = versionRef;
    }


}
