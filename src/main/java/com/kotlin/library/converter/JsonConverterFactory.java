/*
 * Implements Retrofit's Converter.Factory by handing both response and request conversion to one
 * GsonConverterFactory built on a default Gson. create ignores its Context and returns a new
 * factory on each call.
 */
package com.kotlin.library.converter;

import android.content.Context;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** JSON converter of the app's API: bodies are read and written with Gson. */
public final class JsonConverterFactory extends Converter.Factory {

    /**
     * Built with a plain new Gson(), so Gson's default naming and type handling apply.
     */
    private final GsonConverterFactory gson = GsonConverterFactory.create(new Gson());

    public static JsonConverterFactory create(Context context) {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Gson's factory answers for every type, so Retrofit does not consult factories registered
        // after this one for bodies.
        return gson.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return gson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
