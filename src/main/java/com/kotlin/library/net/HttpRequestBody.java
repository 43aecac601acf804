/*
 * Builds OkHttp request bodies from a fastjson JSONObject by serializing it with toJSONString. The
 * two builders differ only in the media type passed to RequestBody.create.
 */
package com.kotlin.library.net;

import com.alibaba.fastjson.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class HttpRequestBody {

    /**
     * Static holder through which Java callers reach the builders, as
     * HttpRequestBody.Companion.getRequestBody(...).
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /*
         *请求类型合集
         */
        public final RequestBody getRequestBody(JSONObject jsonObject){
            // A null object fails here through the Kotlin intrinsics check, before any
            // serialization.
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        }

        public final RequestBody getRequestBodyPhp(JSONObject jsonObject) {
            Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
            return RequestBody.create(MediaType.parse(""), jsonObject.toJSONString());
        }
    }


}
