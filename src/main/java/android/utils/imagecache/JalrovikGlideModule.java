/*
 * Configures Glide app-wide: an OkHttp client with 10-second timeouts and body-level logging
 * fetches image URLs. The memory cache is sized for two screens, and the disk cache prefers
 * external storage. The constructor builds the trust manager, hostname verifier and SSL socket
 * factory first, and registerComponents later reads them to build the client. That order is why
 * the trust setup runs in the constructor. Manifest module parsing is off, so this module is the
 * only configuration source.
 */
package android.utils.imagecache;

import android.content.Context;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class JalrovikGlideModule extends AppGlideModule {

    private static final long CONNECT_TIMEOUT_MS = 10_000;
    private static final long READ_TIMEOUT_MS = 10_000;
    private static final long WRITE_TIMEOUT_MS = 10_000;

    private SSLSocketFactory sslSocketFactory;
    private X509TrustManager trustManager;
    private HostnameVerifier hostnameVerifier;

    public JalrovikGlideModule() {
        // Must run before registerComponents, whose client builder reads the three trust fields
        // set here.
        initTrustSettings();
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        OkHttpClient.Builder clientBuilder = createOkHttpClient();

        OkHttpClient client = clientBuilder.build();

        // Replaces the default GlideUrl-to-InputStream loader, so every network image fetch goes
        // through this OkHttp client.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory(client));
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        super.applyOptions(context, builder);
        // Two screens means a cache sized to hold about two full-screen bitmaps' worth of pixels.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context)
                .setMemoryCacheScreens(2.0F)
                .build();

        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
        // Writes to the external cache dir when available, otherwise to internal cache.
        builder.setDiskCache(new com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory(context));

    }

    /**
     * Disables manifest parsing; configuration is done in this module.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    private OkHttpClient.Builder createOkHttpClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

        // BODY logs the request and response lines, headers and full bodies, which here includes
        // the image bytes.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        return new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .sslSocketFactory(sslSocketFactory, trustManager)
                .hostnameVerifier(hostnameVerifier);
    }

    private void initTrustSettings() {
        // Platform default certificate and host name checks
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            // Takes the first trust manager and casts it to X509. On an exception trustManager
            // stays null.
            trustManager = (X509TrustManager) factory.getTrustManagers()[0];
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }
        hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        createSslSocketFactory();
    }


    private void createSslSocketFactory() {
        // A null array lets SSLContext.init fall back to the installed default trust managers.
        final TrustManager[] trustManagers = trustManager == null ? null : new TrustManager[]{trustManager};

        try {
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            // On either exception this is never reached, and sslSocketFactory stays null.
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
    }
}
