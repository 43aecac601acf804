package app.net.retrofit;

import com.kotlin.common.mvp.login.model.bean.Data;
import com.kotlin.common.mvp.login.model.bean.LoginBean;
import com.kotlin.common.mvp.login.model.bean.Token;
import com.kotlin.library.user.manager.UserManager;

import kotlin.jvm.internal.Ref;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // A user who is not logged in sends an empty Authorization value.
        String token = "";
        if (UserManager.Companion.isLogin()) {
            LoginBean loginDataBean = UserManager.Companion.getLoginDataBean();

            String accessToken = null;
            if (loginDataBean != null) {
                Data data = loginDataBean.getData();
                if (data != null) {
                    Token tokenBean = data.getToken();
                    if (tokenBean != null) {
                        accessToken = tokenBean.getAccessToken();
                    }
                }
            }
            // A logged-in user with no token anywhere in the chain sends an empty value too.
            token = accessToken == null ? "" : accessToken;
        }
        Request.Builder builder = originalRequest.newBuilder();
        // replace any existing header of the same name
        builder.header("Authorization", token);
        // The version is captured when the client is built. Later changes to versionRef.element apply to
        // the next request.
        builder.header("version", (String) this.versionRef.element);
        builder.header("accept-language", "zh-HK");
        // The header name is sent with the spelling shown. Renaming it changes what goes out.
        builder.header("plateform", "android");
        builder.method(originalRequest.method(), originalRequest.body());

        return chain.proceed(builder.build());
    }

    public final Ref.ObjectRef<String> versionRef;

    public AuthInterceptor(Ref.ObjectRef<String> versionRef) {

        this.versionRef = versionRef;
    }


}
