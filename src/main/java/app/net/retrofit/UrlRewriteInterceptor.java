/*
 * Passes each request on with a URL rebuilt from the request's own URL, so the next interceptor
 * receives the same address. A single shared INSTANCE is used, and RetrofitManager adds it as the
 * first interceptor.
 */
package app.net.retrofit;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UrlRewriteInterceptor implements Interceptor {

    
    public static final UrlRewriteInterceptor INSTANCE = new  UrlRewriteInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // The URL goes through newBuilder() and then build() with nothing changed between the two calls.
        HttpUrl url =  originalRequest.url().newBuilder().build();
        Request.Builder  builder = originalRequest.newBuilder();
        builder.url( url);
        Request newRequest = builder.build();
        // Throws if the builder returns null, which stops the chain before proceed.
        Intrinsics.checkNotNullExpressionValue(newRequest, "originalRequest.newBuild\u2026.url(modifiedUrl).build()");
        return chain.proceed(newRequest);
    }


}
