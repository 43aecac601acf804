package app.net.retrofit;

import j.o.c.g_2;

import java.io.IOException;

import k.c0;
import k.e0;
import k.v;
import k.w;

public final class UrlRewriteInterceptor implements w {

    
    /**
     * This holds no state, so one shared instance serves every client.
     */
    public static final UrlRewriteInterceptor INSTANCE = new  UrlRewriteInterceptor();

    @Override
    public final e0 intercept(w.a chain) throws IOException {
        c0 originalRequest = chain.request();
        // The URL goes through k() and then a() with nothing changed between the two calls.
        v url =  originalRequest.a_4.k().a();
        c0.a  builder = new c0.a(originalRequest);
        builder.f( url);
        c0 newRequest = builder.a();
        g_2.d(newRequest, "originalRequest.newBuild\u2026.url(modifiedUrl).build()");
        return chain.proceed(newRequest);
    }


}
