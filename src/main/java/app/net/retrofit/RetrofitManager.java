package app.net.retrofit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.kotlin.library.converter.JsonConverterFactory;
import com.kotlin.library.utils.AppUtils;

import h.h.a.e;

import j.o.c.g_2;
import j.o.c.n_2;

import java.io.File;
import java.util.concurrent.TimeUnit;

import k.z;

import o.h_2;
import o.k_2;
import o.p.a.i_2;
import o.p.a.p;
import o.p.e.d;
import o.p.e.f_2;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitManager {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static final RetrofitManager.Companion COMPANION = new RetrofitManager.Companion(null);

    @SuppressLint("StaticFieldLeak")
    public static RetrofitManager instance;

    /**
     * Builds a new client on every call. The version header value comes from appContext, not from
     * the context argument.
     */
    public final Retrofit createRetrofit(String str, Context context) {
        g_2.e(str, "str");
        g_2.e(context, "context");
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(str);
        k.j0.a httpLoggingInterceptor = new k.j0.a(new HttpLogger());
        // BODY logs headers and bodies, and that includes the Authorization header that
        // AuthInterceptor has already added.
        httpLoggingInterceptor.b = k.j0.a.a_2.BODY;
        File httpCacheDirectory = new File(context.getCacheDir(), "cache");
        // The response cache lives under the cache dir in "cache" and is capped at 50 MiB (50 ×
        // 1024 × 1024 bytes).
        k.c cache = new k.c(httpCacheDirectory, 50L * 1024L * 1024L);
        z.b builder2 = new z.b();
        UrlRewriteInterceptor interceptor = UrlRewriteInterceptor.INSTANCE;

        builder2.e.add(interceptor);
        final n_2 versionRef = new n_2<>();


        versionRef.a = "";
        Context savedContext = RetrofitManager.appContext;
        // The version is read once, here. If appContext is still null, every request from this
        // client sends an empty version.
        versionRef.a = savedContext != null ? String.valueOf(AppUtils.Companion.getVerName(savedContext)) : "";
        AuthInterceptor authInterceptor = new AuthInterceptor(versionRef);
        builder2.e.add(authInterceptor);
        // Interceptors run in the order they are added: URL rewrite, then auth, then logging. The
        // logger therefore sees the final headers.
        builder2.e.add(httpLoggingInterceptor);
        builder2.j = cache;
        builder2.k_3 = null;
        TimeUnit unit = TimeUnit.SECONDS;
        // 60 second timeouts
        builder2.x = z.b.a("timeout", 60L, unit);
        builder2.y = z.b.a("timeout", 60L, unit);
        builder2.z_2 = z.b.a("timeout", 60L, unit);
        z okHttpClient = new z(builder2);
        g_2.d(okHttpClient, "OkHttpClient.Builder()\n \u2026NDS)\n            .build()");
        // Retrofit uses the first converter factory that accepts a type, so JsonConverterFactory
        // takes precedence over Gson.
        Retrofit retrofit = builder.client(okHttpClient).addConverterFactory(JsonConverterFactory.create(context))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create(new e())).build();
        g_2.d(retrofit, "Retrofit.Builder()\n     \u2026()))\n            .build()");
        return retrofit;
    }


    /**
     * A null observable does nothing, and the subscriber is never called.
     */
    public final <T> void execute(o.e<T> observable, k_2<T> subscriber) {

        if (observable != null) {
            // Subscription and unsubscription both go through o.s.a.a(). Results are delivered on
            // o.m.b.a.b.a_4 with buffer size d.a_4.
            o.e<T> subscribedOn = observable.f(o.s.a.a());

            h_2 unsubscribeScheduler = o.s.a.a();
            p unsubscribeOperator = new p<>(unsubscribeScheduler);

            o.e unsubscribedOn = o.e.g(new o.p.a.c<>(subscribedOn.a_4, unsubscribeOperator));
            h_2 scheduler = o.m.b.a.b.a_4;
            int bufferSize = d.a_4;
            o.e observed;
            // f_2 instances take their own i(scheduler) path. All others get an i_2 operator
            // wrapped around them.
            if (unsubscribedOn instanceof f_2) {
                observed = ((f_2) unsubscribedOn).i(scheduler);
            } else {
                i_2 observeOperator = new i_2<>(scheduler, false, bufferSize);
                observed = o.e.g(new o.p.a.c<>(unsubscribedOn.a_4, observeOperator));
            }
            observed.d(subscriber);
        }

    }

    public static final class Companion {

        public Companion(j.o.c.e marker) {
        }

        /**
         * Synchronized so that concurrent first calls still create only one instance.
         */
        public final synchronized RetrofitManager getInstance() {
            if (RetrofitManager.instance == null) {
                RetrofitManager.instance = new RetrofitManager();
            }

            RetrofitManager manager = RetrofitManager.instance;
            g_2.c(manager);
            return manager;
        }
    }

    public static final class HttpLogger implements k.j0.a.b {
        @Override
        public void a(String message) {
            g_2.c(message);
            Log.e("RetrofitManager", message);
        }
    }
}
