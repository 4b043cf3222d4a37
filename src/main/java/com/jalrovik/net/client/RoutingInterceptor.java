/*
 * Rewrites each request URL. Scheme, host and port come either from an address looked up by the
 * HostName header or from the request itself. A REST prefix chosen by the RestVersion header is
 * inserted, then the original path, credentials, query and fragment are appended.
 */
package com.jalrovik.net.client;

import android.text.TextUtils;

import com.jalrovik.net.manager.UrlManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求地址及版本的路由拦截器。
 */
class RoutingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        HttpUrl url = request.url();

        HttpUrl.Builder builder = null;
        String hostName = request.header("HostName");
        // If the looked-up address does not parse, the request fails with
        // IllegalArgumentException. The address keeps its own path, so the prefix and the original
        // path are added after it.
        if (!TextUtils.isEmpty(hostName)) {
            String hostUrl = UrlManager.getInstance().getHostByName(hostName);
            HttpUrl httpUrl = HttpUrl.parse(hostUrl);
            if (httpUrl == null) {
                throw new IllegalArgumentException(hostName + "对应的host地址不合法:" + hostUrl);
            }
            builder = httpUrl.newBuilder();
        } else {
            builder = new HttpUrl.Builder()
                    .scheme(url.scheme())
                    .host(url.host())
                    .port(url.port());
        }

        // With no version the default prefix is used, so /users becomes /api/rest/v3/en/users. The
        // value EMPTY adds no prefix. Both headers stay on the outgoing request.
        String version = request.header("RestVersion");
        if (!TextUtils.isEmpty(version)) {
            if (!version.equals("EMPTY")) {
                builder.addEncodedPathSegments(UrlManager.getInstance().getRestEndpoint(version));
            }
        } else {
            builder.addEncodedPathSegments("api/rest/v3/en");
        }

        for (int i = 0; i < url.pathSegments().size(); i++) {
            builder.addEncodedPathSegment(url.encodedPathSegments().get(i));
        }

        builder.encodedPassword(url.encodedPassword())
                .encodedUsername(url.encodedUsername())
                .encodedQuery(url.encodedQuery())
                .encodedFragment(url.encodedFragment());
        HttpUrl url1 = builder.build();

        return chain.proceed(request.newBuilder().url(url1).build());
    }
}
