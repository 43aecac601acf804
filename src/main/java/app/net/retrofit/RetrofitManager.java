package app.net.retrofit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.kotlin.library.converter.JsonConverterFactory;
import com.kotlin.library.utils.AppUtils;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitManager {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static final RetrofitManager.Companion Companion = new RetrofitManager.Companion(null);

    @SuppressLint("StaticFieldLeak")
    public static RetrofitManager instance;

    private static okhttp3.Cache cache;

    /**
     * Builds a new client on every call. The version header value comes from appContext, not from
     * the context argument.
     */
    public final Retrofit createRetrofit(String baseUrl, Context context) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        Intrinsics.checkNotNullParameter(context, "context");
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(baseUrl);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        // Headers and bodies are logged in debug builds only, and the Authorization header that
        // AuthInterceptor has already added is redacted.
        httpLoggingInterceptor.setLevel(com.kotlin.idc.BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        httpLoggingInterceptor.redactHeader("Authorization");
        File httpCacheDirectory = new File(context.getCacheDir(), "cache");
        // The response cache lives under the cache dir in "cache" and is capped at 50 MiB (50 ×
        // 1024 × 1024 bytes).
        // One Cache for every client: two Cache objects on the same directory break each other's
        // writes ("failed to rename"), and the request then fails.
        if (cache == null || !cache.directory().equals(httpCacheDirectory)) cache = new okhttp3.Cache(httpCacheDirectory, 50L * 1024L * 1024L);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(UrlRewriteInterceptor.INSTANCE);
        final Ref.ObjectRef<String> versionRef = new Ref.ObjectRef<>();


        versionRef.element = "";
        Context savedContext = RetrofitManager.appContext;
        // The version is read once, here. If appContext is still null, every request from this
        // client sends an empty version.
        versionRef.element = savedContext != null ? String.valueOf(AppUtils.Companion.getVerName(savedContext)) : "";
        clientBuilder.addInterceptor(new AuthInterceptor(versionRef));
        // Interceptors run in the order they are added: URL rewrite, then auth, then logging. The
        // logger therefore sees the final headers, with the token redacted.
        clientBuilder.addInterceptor(httpLoggingInterceptor);
        clientBuilder.cache(cache);
        TimeUnit unit = TimeUnit.SECONDS;
        // 60 second timeouts
        clientBuilder.connectTimeout(60L, unit).readTimeout(60L, unit).writeTimeout(60L, unit);
        OkHttpClient okHttpClient = clientBuilder.build();
        Intrinsics.checkNotNullExpressionValue(okHttpClient, "OkHttpClient.Builder()\n \u2026NDS)\n            .build()");
        // Retrofit uses the first converter factory that accepts a type, so JsonConverterFactory
        // takes precedence over Gson.
        Retrofit retrofit = retrofitBuilder.client(okHttpClient).addConverterFactory(JsonConverterFactory.create(context))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).addConverterFactory(GsonConverterFactory.create(new Gson())).build();
        Intrinsics.checkNotNullExpressionValue(retrofit, "Retrofit.Builder()\n     \u2026()))\n            .build()");
        return retrofit;
    }


    /**
     * A null observable does nothing, and the subscriber is never called.
     */
    public final <T> void execute(Observable<T> observable, Subscriber<T> subscriber) {

        if (observable != null) {
            // Subscription and unsubscription both go through Schedulers.io(). Results are delivered
            // on the main thread.
            observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        }

    }

    public static RetrofitManager getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        /**
         * Synchronized so that concurrent first calls still create only one instance.
         */
        public final synchronized RetrofitManager getInstance() {
            if (RetrofitManager.instance == null) {
                RetrofitManager.instance = new RetrofitManager();
            }

            RetrofitManager manager = RetrofitManager.instance;
            Intrinsics.checkNotNull(manager);
            return manager;
        }
    }

    public static final class HttpLogger implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            Intrinsics.checkNotNull(message);
            Log.e("RetrofitManager", message);
        }
    }
}
