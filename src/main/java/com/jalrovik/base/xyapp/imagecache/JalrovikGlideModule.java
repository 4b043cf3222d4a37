/*
 * Sets up Glide for the app by sending network image fetches through an OkHttp client with
 * ten-second connect, read and write timeouts, and by sizing the memory and disk caches.
 * registerComponents initialises CertificateTrustManager before it builds the client, because
 * createOkHttpClient reads that manager's settings. Only annotated modules are used, since
 * manifest parsing is turned off.
 */
package com.jalrovik.base.xyapp.imagecache;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.jalrovik.base.xyapp.manager.CertificateTrustManager;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

@GlideModule
public class JalrovikGlideModule extends AppGlideModule {

  /**
   * The timeouts are in milliseconds, so each one is ten seconds.
   */
  private static final long WRITE_TIMEOUT_MS = 10000L;
  private static final long READ_TIMEOUT_MS = 10000L;
  private static final long CONNECT_TIMEOUT_MS = 10000L;

  private OkHttpClient createOkHttpClient() {
    HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY);
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        .writeTimeout(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    if(CertificateTrustManager.getInstance().isTrustAll()){
      builder.hostnameVerifier(CertificateTrustManager.getInstance().getTrustAllHostnameVerifier());
      builder.sslSocketFactory(CertificateTrustManager.getInstance().createTrustAllSocketFactory());
    }else if(CertificateTrustManager.getInstance().isHostVerify()){
      builder.sslSocketFactory(CertificateTrustManager.getInstance().createWhiteListSocketFactory());
    }else {
      builder.hostnameVerifier(CertificateTrustManager.getInstance().getTrustAllHostnameVerifier());
      builder.sslSocketFactory(CertificateTrustManager.getInstance().createWhiteListSocketFactory());
    }

    return builder.build();

  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    // Must run before createOkHttpClient, which asks this manager how to configure the connection.
    CertificateTrustManager.getInstance().init(context);

    OkHttpClient client = createOkHttpClient();
    // Replaces Glide's default URL loader, so every GlideUrl fetch, including string URLs that
    // Glide turns into a GlideUrl, streams through the OkHttp client.
    registry.replace(
        GlideUrl.class, InputStream.class,
        new OkHttpUrlLoader.Factory(client));
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    super.applyOptions(context, builder);
    // MemorySizeCalculator derives the memory cache size from two screens' worth of pixels, capped
    // by its own share of the app's memory.
    MemorySizeCalculator memorySizeCalculator = new MemorySizeCalculator
        .Builder(context).setMemoryCacheScreens(2.0F).build();

    builder.setMemoryCache(new LruResourceCache(memorySizeCalculator.getMemoryCacheSize()));
    // The disk cache uses Glide's default folder and size in the app's internal cache directory,
    // apart from ImageLoader's imagecache folder.
    builder.setDiskCache(new InternalCacheDiskCacheFactory(context));
  }

  @Override
  public boolean isManifestParsingEnabled() {
    // Returning false skips scanning the manifest for legacy module entries.
    return false;
  }
}
