package com.jalrovik.net.client.rest;

import com.jalrovik.base.xyapp.manager.CertificateTrustManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Downloads a file through Retrofit and reports the bytes read to a {@link ProgressListener}.
 */
public class RestClient {

    public interface ProgressListener {
        void update(long bytesRead, long contentLength, boolean done);
    }

    interface DownloadApi {
        @Streaming
        @GET
        Observable<ResponseBody> download(@Url String url);
    }

    private final DownloadApi api;

    public RestClient(String baseUrl, ProgressListener listener) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addNetworkInterceptor(chain -> {
                    Response original = chain.proceed(chain.request());
                    return original.newBuilder()
                            .body(new ProgressResponseBody(original.body(), listener))
                            .build();
                });
        // the app's certificate setting, as its REST clients apply it
        if (CertificateTrustManager.getInstance().isTrustAll()) {
            builder.hostnameVerifier(CertificateTrustManager.getInstance().getTrustAllHostnameVerifier());
            builder.sslSocketFactory(CertificateTrustManager.getInstance().createTrustAllSocketFactory());
        }
        OkHttpClient client = builder.build();
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(DownloadApi.class);
    }

    public Observable<ResponseBody> download(String url) {
        return api.download(url);
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody body;
        private final ProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                source = Okio.buffer(progressSource(body.source()));
            }
            return source;
        }

        private Source progressSource(Source delegate) {
            return new ForwardingSource(delegate) {
                long total = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    total += read != -1 ? read : 0;
                    if (listener != null) {
                        listener.update(total, body.contentLength(), read == -1);
                    }
                    return read;
                }
            };
        }
    }
}
