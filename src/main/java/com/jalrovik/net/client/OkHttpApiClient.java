/*
 * Builds and owns the OkHttp client behind the Retrofit services. The constructor first
 * initialises the certificate manager and then builds a default client. That client's TLS setup
 * follows the manager's modes, and its chain adds the caller's interceptors, then user agent,
 * routing, signing and gateway URL steps, plus a BODY-level logger installed as a network
 * interceptor. createService wraps the client in Retrofit with a lenient Gson converter and an
 * RxJava 3 adapter. The timeout variant builds a fresh client that copies the default client's
 * application interceptors. Every log line passes through MASKING_LOGGER before being written
 * under the RestApi tag.
 */
package com.jalrovik.net.client;

import android.content.Context;
import android.log.L;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jalrovik.base.xyapp.manager.CertificateTrustManager;
import com.jalrovik.net.http.converter.GsonConverterFactory;
import com.jalrovik.net.manager.GatewayApiManager;

import io.jalrovik.rtc.internal.XYRTCEngineProvider;
import io.jalrovik.rtc.internal.http.utils.UserAgentInterceptor;

import java.net.Proxy;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public class OkHttpApiClient extends BaseHttpClient {

    /**
     * setProxy replaces this field with a new client. Services created earlier keep the client
     * they were built with.
     */
    private OkHttpClient client;

    /**
     * Must be set before buildDefaultClient runs, which is why the constructor assigns it before
     * building.
     */
    private List<Interceptor> interceptors;

    /**
     * Masks values in each log line before writing it. A message of 1,048,576 characters or more
     * is not written at all.
     */
    private static final CommonHttpLoggingInterceptor.Logger2 MASKING_LOGGER = m -> {
        // 没有必要记录大段的日志
        if (m.length() < 1024 * 1024) {
            // Only the first occurrence is located. The 43 characters after it are then replaced
            // wherever that exact text appears in the message.
            if (m.contains("securityKey=")) {
                int start = m.indexOf("securityKey=") + "securityKey=".length();
                int end = start + 43;

                if (start < m.length() && end < m.length()) {
                    String securityKey = m.substring(start, end);
                    m = m.replace(securityKey, "******");
                }
            }

            // The same step for the 44 characters that follow the first "sign=".
            if (m.contains("sign=")) {
                int start = m.indexOf("sign=") + "sign=".length();
                int end = start + 44;
                if (start < m.length() && end < m.length()) {
                    String sign = m.substring(start, end);
                    m = m.replace(sign, "******");
                }
            }


            if (m.contains("sign=")) {
                int start = m.indexOf("sign=") + "sign=".length();
                int end = start + 44;
                if (start < m.length() && end < m.length()) {
                    String sign = m.substring(start, end);
                    m = m.replace(sign, "******");
                }
            }
            // Any six-digit number in double quotes, such as "123456", becomes "******".
            m = m.replaceAll("\"\\d{6}\"", "\"******\"");
            // Two asterisks followed by six digits, such as **123456, become **passwd.
            m = m.replaceAll("\\*\\*\\d{6}", "**passwd");
            // The lookbehind and lookahead replace only the value of a JSON password field, so
            // "password":"abc" becomes "password":"******". The lazy match stops at the first
            // closing quote.
            m = m.replaceAll("(?<=\"password\":\").*?(?=\")" , "******");
            L.i("RestApi", m);
        }
    };


    public OkHttpApiClient(Context context) {
        this(context, null);
    }

    /**
     * Logging is fixed at BODY level, with a 2000-byte limit on both request and response bodies.
     */
    private OkHttpClient buildDefaultClient() {
        CommonHttpLoggingInterceptor.Level level = CommonHttpLoggingInterceptor.Level.BODY;
        CommonHttpLoggingInterceptor loggingInterceptor = new CommonHttpLoggingInterceptor(MASKING_LOGGER);
        loggingInterceptor.setLevel(level);
        loggingInterceptor.setRequestBodyLimit(2000L);
        loggingInterceptor.setResponseBodyLimit(2000L);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS);
        // Trust-all mode installs the manager's getTrustAllHostnameVerifier and its trust-all
        // socket factory. Host-verify mode sets only the white-list socket factory and keeps
        // OkHttp's default hostname verifier. In any other mode the white-list factory is paired
        // with the trust-all verifier.
        if (CertificateTrustManager.getInstance().isTrustAll()) {
            builder.hostnameVerifier(CertificateTrustManager.getInstance().getTrustAllHostnameVerifier());
            builder.sslSocketFactory(CertificateTrustManager.getInstance().createTrustAllSocketFactory());
        } else if (CertificateTrustManager.getInstance().isHostVerify()) {
            builder.sslSocketFactory(CertificateTrustManager.getInstance().createWhiteListSocketFactory());
        } else {
            builder.hostnameVerifier(CertificateTrustManager.getInstance().getTrustAllHostnameVerifier());
            builder.sslSocketFactory(CertificateTrustManager.getInstance().createWhiteListSocketFactory());
        }
        /**
         * 添加业务相关的拦截器，例如登录鉴权,签名等
         */
        if (interceptors != null) {
            // Caller interceptors are added first, so they see each request before routing and
            // signing rewrite its URL.
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        String nemoUa = XYRTCEngineProvider.getEngine().getNemoUA();
        UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor();
        userAgentInterceptor.setUserAgent(nemoUa);
        // The order matters: the user agent is set, RoutingInterceptor rebuilds the URL,
        // SignatureInterceptor signs that rebuilt URL, and the gateway URL builder runs last among
        // the application interceptors. Logging is a network interceptor, so it sees the request
        // as actually sent, after all of them.
        builder
                .addInterceptor(userAgentInterceptor)
                .addInterceptor(new RoutingInterceptor())
                .addInterceptor(new SignatureInterceptor())
                .addNetworkInterceptor(loggingInterceptor)
                .addInterceptor(GatewayApiManager.getInstance().getApiUrlBuilder());

        return builder.build();
    }

    @Override
    public void setProxy(Proxy proxy) {
        // newBuilder shares the old client's connection pool, dispatcher and settings, changing
        // only the proxy.
        client = client.newBuilder().proxy(proxy).build();
    }

    public OkHttpApiClient(Context context, List<Interceptor> interceptors) {
        super(context);
        // Initialised before buildDefaultClient, which reads its TLS modes.
        CertificateTrustManager.getInstance().init(context);
        this.interceptors = interceptors;
        this.client = buildDefaultClient();
    }

    private Retrofit createRetrofit(String url, OkHttpClient client) {
        Gson gson = new GsonBuilder().setLenient().create();
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(url)
                .client(client)
                .build();
    }

    private Retrofit createRetrofit(HttpUrl httpUrl, OkHttpClient client) {

        // Lenient Gson accepts loosely formed JSON. The RxJava 3 adapter lets service methods
        // return Rx types.
        Gson gson = new GsonBuilder().setLenient().create();
        return new Retrofit.Builder()
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(httpUrl)
                .client(client)
                .build();
    }

    @Override
    public <T> T createService(String baseUrl, Class<T> tClass) {
        // parse returns null for malformed or non-http(s) URLs, which becomes an
        // IllegalArgumentException. Retrofit also requires the base URL to end in "/".
        HttpUrl httpUrl = HttpUrl.parse(baseUrl);
        L.i("request:baseUrl:"+baseUrl + "   "+ "\n" + "httpUrl:"+httpUrl);
        if (httpUrl == null) {
            throw new IllegalArgumentException("baseUrl 参数不合法:" + baseUrl);
        }
        return createRetrofit(httpUrl, client).create(tClass);
    }

    @Override
    public <T> T createService(String baseUrl, long connectTimeout, long readTimeout, long writeTimeout, Class<T> tClass) {
        HttpUrl httpUrl = HttpUrl.parse(baseUrl);
        if (httpUrl == null) {
            throw new IllegalArgumentException("baseUrl 参数不合法:" + baseUrl);
        }
        // A new client is built for each call, so each service created this way has its own
        // timeouts.
        OkHttpClient customClient = buildTimeoutClient(connectTimeout, readTimeout, writeTimeout);
        return createRetrofit(httpUrl, customClient).create(tClass);
    }

    /**
     * A zero timeout falls back to the 30-second default. For example, (0, 60000, 0) gives a 30 s
     * connect, 60 s read and 30 s write timeout.
     */
    private OkHttpClient buildTimeoutClient(long connectTimeout, long readTimeout, long writeTimeout) {
        CommonHttpLoggingInterceptor.Level level = CommonHttpLoggingInterceptor.Level.BODY;
        CommonHttpLoggingInterceptor loggingInterceptor = new CommonHttpLoggingInterceptor(MASKING_LOGGER);
        loggingInterceptor.setLevel(level);
        loggingInterceptor.setRequestBodyLimit(2000L);
        loggingInterceptor.setResponseBodyLimit(2000L);

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout == 0 ? CONNECT_TIMEOUT : connectTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout == 0 ? WRITE_TIMEOUT : writeTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout == 0 ? READ_TIMEOUT : readTimeout, TimeUnit.MILLISECONDS);
        if (CertificateTrustManager.getInstance().isTrustAll()) {
            builder.hostnameVerifier(CertificateTrustManager.getInstance().getTrustAllHostnameVerifier());
            builder.sslSocketFactory(CertificateTrustManager.getInstance().createTrustAllSocketFactory());
        } else if (CertificateTrustManager.getInstance().isHostVerify()) {
            builder.sslSocketFactory(CertificateTrustManager.getInstance().createWhiteListSocketFactory());
        } else {
            builder.hostnameVerifier(CertificateTrustManager.getInstance().getTrustAllHostnameVerifier());
            builder.sslSocketFactory(CertificateTrustManager.getInstance().createWhiteListSocketFactory());
        }

        // Copies the default client's application interceptors in order, including routing and
        // signing. Its network logger is not copied, so only the logger below is added.
        builder.interceptors().addAll(client.interceptors());
        builder.addNetworkInterceptor(loggingInterceptor);
        return builder.build();
    }

    @Override
    public Call newCall(Request request) {
        // Plain calls use the default client and so pass through its full interceptor chain.
        return client.newCall(request);
    }

    @Override
    public void shutdown() {
        super.shutdown();
        // Cancels every queued and running call dispatched by the current client.
        client.dispatcher().cancelAll();
    }
}
