/*
 * Appends a fixed set of query parameters to every request that passes through, and leaves
 * requests unchanged when no map was given.
 */
package com.jalrovik.net.client;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class QueryParamInterceptor implements Interceptor {


    private Map<String, String> queryParams;

    public QueryParamInterceptor() {
    }

    public QueryParamInterceptor(Map<String, String> queryParams) {
        this.queryParams = queryParams;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if(queryParams != null) {
            HttpUrl originalHttpUrl = request.url();
            HttpUrl.Builder builder = originalHttpUrl.newBuilder();
            for(String key : queryParams.keySet()) {
                // Values are added as already encoded and are appended rather than replaced. A key
                // the URL already has therefore appears twice: ?a=1 with {a=2} becomes ?a=1&a=2.
                // The order follows the map's own iteration order.
                builder.addEncodedQueryParameter(key, queryParams.get(key));
            }
            HttpUrl url = builder.build();
            Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.url(url);

            return chain.proceed(requestBuilder.build());
        }

        return chain.proceed(request);
    }
}
