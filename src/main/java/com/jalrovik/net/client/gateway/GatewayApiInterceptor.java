package com.jalrovik.net.client.gateway;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jalrovik.net.bean.TokenInfo;
import com.jalrovik.net.config.InterceptorUtils;
import com.jalrovik.net.manager.GatewayApiManager;
import com.jalrovik.net.sign.MethodSign;
import com.jalrovik.net.sign.TypeSign;

import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gateway parameters: the sign way of a request and, once logged in, the gateway access token.
 * They travel as query parameters that SignatureInterceptor keeps out of the signed string.
 * A Retrofit service marked with TypeSign gets them here unless its method says MethodSign(ignore
 * = true); a request built by hand gets them from GatewayApiManager.addCommonHeaders.
 */
public class GatewayApiInterceptor implements Interceptor {

    public static final String PARAM_SIGN_WAY = "signWay";

    public static final String PARAM_ACCESS_TOKEN = "access_token";

    private static final String[] GATEWAY_PARAMS = {PARAM_SIGN_WAY, PARAM_ACCESS_TOKEN};

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String headerSignWay = request.header(PARAM_SIGN_WAY);
        int signWay = 0;
        if (!TextUtils.isEmpty(headerSignWay)) {
            signWay = Integer.parseInt(headerSignWay);
        } else {
            Method method = InterceptorUtils.getInvocationMethod(request);
            if (method != null) {
                TypeSign typeSign = InterceptorUtils.findAnnotation(method.getDeclaringClass(), TypeSign.class);
                MethodSign methodSign = method.getAnnotation(MethodSign.class);
                if (typeSign != null && (methodSign == null || !methodSign.ignore())) {
                    signWay = methodSign != null ? methodSign.signWay() : typeSign.signWay();
                }
            }
        }
        if (signWay == 0 || hasGatewayParameter(request.url())) {
            return chain.proceed(request);
        }
        HttpUrl url = addSignWayParameter(request.url().newBuilder(), signWay).build();
        return chain.proceed(request.newBuilder().removeHeader(PARAM_SIGN_WAY).url(url).build());
    }

    @NonNull
    public HttpUrl.Builder addSignWayParameter(@NonNull HttpUrl.Builder builder, int signWay) {
        builder.setQueryParameter(PARAM_SIGN_WAY, String.valueOf(signWay));
        String accessToken = accessToken();
        if (!TextUtils.isEmpty(accessToken)) {
            builder.setQueryParameter(PARAM_ACCESS_TOKEN, accessToken);
        }
        return builder;
    }

    /**
     * A Request.Builder's url cannot be read back, so the sign way goes in a header that
     * intercept turns into the gateway parameters.
     */
    @NonNull
    public Request.Builder addSignWayParameter(@NonNull Request.Builder builder, int signWay) {
        return builder.header(PARAM_SIGN_WAY, String.valueOf(signWay));
    }

    public boolean hasGatewayParameter(@NonNull HttpUrl url) {
        return url.queryParameter(PARAM_SIGN_WAY) != null;
    }

    /**
     * The gateway parameters of the url in query form, e.g. "signWay=1&access_token=T", or "" if
     * it has none.
     */
    public String getGatewayParameter(@NonNull HttpUrl url) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < url.querySize(); i++) {
            String name = url.queryParameterName(i);
            if (isGatewayParameter(name)) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(name).append('=');
                String value = url.queryParameterValue(i);
                if (value != null) {
                    builder.append(value);
                }
            }
        }
        return builder.toString();
    }

    @NonNull
    public HttpUrl.Builder removeGatewayParameter(@NonNull HttpUrl.Builder builder) {
        for (String name : GATEWAY_PARAMS) {
            builder.removeAllQueryParameters(name);
        }
        return builder;
    }

    @NonNull
    public HttpUrl.Builder addGatewayParameter(@NonNull HttpUrl.Builder builder, String params) {
        if (TextUtils.isEmpty(params)) {
            return builder;
        }
        for (String pair : params.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0) {
                builder.addQueryParameter(pair.substring(0, index), pair.substring(index + 1));
            }
        }
        return builder;
    }

    private static boolean isGatewayParameter(String name) {
        for (String param : GATEWAY_PARAMS) {
            if (param.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private static String accessToken() {
        TokenInfo.Token token = GatewayApiManager.getInstance().getToken();
        return token == null ? null : token.getAccessToken();
    }
}
