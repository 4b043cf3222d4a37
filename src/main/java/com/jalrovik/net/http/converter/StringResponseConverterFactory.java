/*
 * A Retrofit converter factory that gives every response type a new StringResponseBodyConverter,
 * ignoring the requested type and annotations. It offers no request body converter, which leaves
 * request bodies to other factories.
 */
package com.jalrovik.net.http.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class StringResponseConverterFactory extends Converter.Factory {
    private StringResponseConverterFactory() {
    }

    public static StringResponseConverterFactory create() {
        return new StringResponseConverterFactory();
    }

    @Override
    public Converter<ResponseBody, String> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new StringResponseBodyConverter();
    }
}
