/*
 * Wraps OkHttp so each HTTP verb runs as an RxJava Observable<Response>. One instance owns a
 * shared client built by createClient with 15-second timeouts, body-level logging, the gateway
 * interceptor and, when the certificate setting asks for it, trust-all TLS. The overloads that
 * take timeouts build a new client with the same setup for each request instead. Each verb method
 * first checks that the Request's method matches, wraps a newly created Call, and executes it on
 * the io scheduler when subscribed. downloadFile streams a GET body to disk, and cancelAll stops
 * in-flight calls on the shared client.
 */
package com.jalrovik.net.manager;

import android.log.L;

import com.jalrovik.base.xyapp.manager.CertificateTrustManager;
import com.jalrovik.net.exception.DownloadEmptyFileException;
import com.jalrovik.net.exception.DuplicatedDownloadException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class GeneralHttpManager {

    private static final String TAG = "GeneralHttpManager";

    /**
     * Fifteen seconds in milliseconds (15 * 1000 = 15000), used by the constructor for the
     * connect, read and write timeouts alike.
     */
    private static final long TIMEOUT_MILLIS = 15 * 1000;

    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";
    private static final String METHOD_PUT = "PUT";
    private static final String METHOD_DELETE = "DELETE";
    private static final String METHOD_HEAD = "HEAD";

    private static final String METHOD_PATCH = "PATCH";

    /**
     * Built lazily by getBasicClient and null until then; it is a different client from the one
     * the verb methods use.
     */
    private OkHttpClient basicClient;

    /**
     * Shared client for the verb methods without timeout arguments and for downloadFile, and the
     * only client that cancelAll reaches.
     */
    private OkHttpClient client;


    /**
     * Okhttp客户端配置
     */
    private OkHttpClient createClient(long connectTimeout, long readTimeout, long writeTimeout) {
        // Drops any log line of 1024 * 1024 = 1048576 characters or more, so a very large body
        // logged at BODY level is skipped instead of being written out in full.
        HttpLoggingInterceptor.Logger logger = message -> {
            int length = message.length();
            if (length < 1024 * 1024)
                L.i("RestApi", message);
        };
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(logger);
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The logging interceptor is added as a network interceptor, so it sees each request after
        // application interceptors such as the gateway one have run.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .addNetworkInterceptor(interceptor)
                .addInterceptor(GatewayApiManager.getInstance().getApiUrlBuilder());
        // the app's certificate setting, as its REST clients apply it
        if (CertificateTrustManager.getInstance().isTrustAll()) {
            // The hostname verifier and the socket factory are replaced together, and only when
            // the trust-all setting is on; otherwise OkHttp's defaults stay.
            builder.hostnameVerifier(CertificateTrustManager.getInstance().getTrustAllHostnameVerifier());
            builder.sslSocketFactory(CertificateTrustManager.getInstance().createTrustAllSocketFactory());
        }
        return builder.build();
    }

    private GeneralHttpManager() {
        // Runs once, during Holder's class initialisation, so the trust-all setting is read for
        // the shared client only at that moment; the per-request clients read it again each time.
        client = createClient(TIMEOUT_MILLIS, TIMEOUT_MILLIS, TIMEOUT_MILLIS);
    }

    /**
     * INSTANCE is created the first time getInstance touches Holder, and JVM class initialisation
     * builds it exactly once even with concurrent callers.
     */
    private static class Holder {
        private static final GeneralHttpManager INSTANCE = new GeneralHttpManager();
    }


    public static GeneralHttpManager getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * Gives callers a client with BASIC logging, 30-second timeouts and neither the gateway
     * interceptor nor the trust-all settings.
     */
    public OkHttpClient getBasicClient() {
        if (basicClient != null)
            return basicClient;

        // The check above returns the cached client without locking; the second null check inside
        // the lock stops two threads that both saw null from each building a client.
        synchronized (GeneralHttpManager.class) {
            if (basicClient == null) {
                HttpLoggingInterceptor.Logger logger = message -> {
                    int length = message.length();
                    if (length < 1024 * 1024)
                        L.i("RestApi", message);
                };
                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(logger);
                interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
                basicClient = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .addNetworkInterceptor(interceptor)
                        .build();
            }
        }

        return basicClient;
    }

    public Observable<Response> patch(Request request) {
        // The check throws at call time, before any Observable exists, so a mismatched method
        // reaches the caller as a thrown exception rather than through onError.
        if (!METHOD_PATCH.equals(request.method())) {
            throw new IllegalArgumentException("request method is not patch, method:" + request.method());
        }

        // newCall runs now, but the Call only executes once subscribed; subscribeOn moves the
        // blocking execute onto the io scheduler, and a non-2xx response still arrives through
        // onNext because execute throws only on I/O failure.
        return Observable.just(client.newCall(request))
                .subscribeOn(Schedulers.io())
                .map(Call::execute);
    }


    public Observable<Response> post(Request request) {
        if (!METHOD_POST.equals(request.method())) {
            throw new IllegalArgumentException("request method is not post, method:" + request.method());
        }

        return Observable.just(client.newCall(request))
                .subscribeOn(Schedulers.io())
                .map(Call::execute);
    }

    public Observable<Response> put(Request request) {
        if (!METHOD_PUT.equals(request.method())) {
            throw new IllegalArgumentException("request method is not put, method:" + request.method());
        }

        return Observable.just(client.newCall(request))
                .subscribeOn(Schedulers.io())
                .map(Call::execute);
    }

    public Observable<Response> head(Request request) {
        if (!METHOD_HEAD.equals(request.method())) {
            throw new IllegalArgumentException("request method is not head, method:" + request.method());
        }

        return Observable.just(client.newCall(request))
                .subscribeOn(Schedulers.io())
                .map(Call::execute);
    }


    //-------------------------custom timeout----------------------------------

    public Observable<Response> patch(Request request, long connectTimeout, long readTimeout, long writeTimeout) {
        if (!METHOD_PATCH.equals(request.method())) {
            throw new IllegalArgumentException("request method is not patch, method:" + request.method());
        }

        // Each call builds a fresh client, so cancelAll does not reach requests made through
        // these overloads.
        return Observable.just(createClient(connectTimeout, readTimeout, writeTimeout).newCall(request))
                .subscribeOn(Schedulers.io())
                .map(Call::execute);

    }

    /**
     * Timeouts are in milliseconds because createClient applies TimeUnit.MILLISECONDS; for example
     * 5000, 30000, 30000 gives a 5-second connect limit and 30-second read and write limits.
     */
    public Observable<Response> post(Request request, long connectTimeout, long readTimeout, long writeTimeout) {
        if (!METHOD_POST.equals(request.method())) {
            throw new IllegalArgumentException("request method is not post, method:" + request.method());
        }

        return Observable.just(createClient(connectTimeout, readTimeout, writeTimeout).newCall(request))
                .subscribeOn(Schedulers.io())
                .map(Call::execute);

    }

    public Observable<Response> put(Request request, long connectTimeout, long readTimeout, long writeTimeout) {
        if (!METHOD_PUT.equals(request.method())) {
            throw new IllegalArgumentException("request method is not put, method:" + request.method());
        }

        return Observable.just(createClient(connectTimeout, readTimeout, writeTimeout).newCall(request))
                .subscribeOn(Schedulers.io())
                .map(Call::execute);

    }

    public Observable<Response> head(Request request, long connectTimeout, long readTimeout, long writeTimeout) {
        if (!METHOD_HEAD.equals(request.method())) {
            throw new IllegalArgumentException("request method is not head, method:" + request.method());
        }

        return Observable.just(createClient(connectTimeout, readTimeout, writeTimeout).newCall(request))
                .subscribeOn(Schedulers.io())
                .map(Call::execute);

    }

    public Observable<Response> delete(Request request) {
        if (!METHOD_DELETE.equals(request.method())) {
            throw new IllegalArgumentException("request method is not delete, method:" + request.method());
        }

        return Observable.just(client.newCall(request))
                .subscribeOn(Schedulers.io())
                .map(Call::execute);
    }

    public Observable<Response> delete(Request request, long connectTimeout, long readTimeout, long writeTimeout) {
        if (!METHOD_DELETE.equals(request.method())) {
            throw new IllegalArgumentException("request method is not delete, method:" + request.method());
        }

        return Observable.just(createClient(connectTimeout, readTimeout, writeTimeout).newCall(request))
                .subscribeOn(Schedulers.io())
                .map(Call::execute);
    }

    public Observable<Response> get(Request request) {
        if (!METHOD_GET.equals(request.method())) {
            throw new IllegalArgumentException("request method is not get, method:" + request.method());
        }

        return Observable.just(client.newCall(request))
                .subscribeOn(Schedulers.io())
                .map(Call::execute);
    }

    public Observable<Response> get(Request request, long connectTimeout, long readTimeout, long writeTimeout) {
        if (!METHOD_GET.equals(request.method())) {
            throw new IllegalArgumentException("request method is not get, method:" + request.method());
        }


        return Observable.just(createClient(connectTimeout, readTimeout, writeTimeout).newCall(request))
                .subscribeOn(Schedulers.io())
                .map(Call::execute);
    }

    //download file

    /**
     * 下载文件的方法
     *
     * @param url  下载地址
     * @param path 存储文件路径名称（包括名称）
     */
    public Observable<Response> downloadFile(String url, final String path) {
        // The request is always a GET built here, so unlike the verb methods there is no method
        // check.
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        // No subscribeOn is applied, so the request and the file writing run on whichever thread
        // subscribes unless the caller adds a scheduler.
        return Observable.just(client.newCall(request))
                .map(Call::execute)
                .map(response -> {
                    InputStream is = null;
                    byte[] buf = new byte[1024];
                    int len = 0;
                    int length;
                    OutputStream os = null;
                    try {
                        // A non-successful response creates no file and skips the duplicate and
                        // empty checks; it is still closed and emitted below.
                        if (response.isSuccessful()) {
                            File file = new File(path);
                            // Creates any missing parent folders first so that createNewFile can
                            // succeed.
                            file.getParentFile().mkdirs();
                            // createNewFile returns false when the path already exists, so an
                            // earlier download to the same path makes this one fail with
                            // DuplicatedDownloadException instead of overwriting it.
                            if (!file.createNewFile()) {
                                throw new DuplicatedDownloadException();
                            }

                            is = new BufferedInputStream(response.body().byteStream());
                            os = new BufferedOutputStream(new FileOutputStream(file));
                            // Copies in chunks of up to 1024 bytes until read returns -1 while len
                            // totals the bytes; a 2500-byte body could arrive as 1024, 1024 and
                            // 452.
                            while ((length = is.read(buf)) > -1) {
                                os.write(buf, 0, length);
                                len += length;

                            }
                            // A zero-byte body leaves the newly created file on disk but empty,
                            // and fails the Observable with DownloadEmptyFileException.
                            if (len == 0) {
                                throw new DownloadEmptyFileException();
                            }
                            os.flush();
                        }
                    } catch (NullPointerException | IOException e) {
                        // NullPointerException and IOException are logged and passed on.
                        L.e(TAG, e);
                        throw e;
                    } finally {
                        // The response is closed before it is emitted, so subscribers can use its
                        // status and headers but cannot read the body again.
                        response.close();
                        if (os != null) {
                            os.close();
                        }
                    }

                    return response;
                });
    }

    /**
     * Cancels queued and running calls on the shared client only; clients from getBasicClient are
     * separate and keep their calls running.
     */
    public void cancelAll() {

        if (client != null) {
            client.dispatcher().cancelAll();
        }
    }


}
