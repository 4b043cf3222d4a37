/*
 * Builds TLS socket factories for the SDK. The constructor loads the platform's default X509 trust
 * manager. init, which runs once per process with the application context, loads asset
 * certificates: two go into a fresh key store as trust anchors and one goes into a whitelist. From
 * the key store it builds an SSLContext whose factory getSocketFactory returns.
 * getTrustPlusSocketFactory builds a separate context whose server check accepts a chain linked to
 * a whitelisted certificate and otherwise defers to the default trust manager. allowAll and
 * debugMode are only stored here for callers.
 */
package io.jalrovik.rtc.internal.manager;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class XY509TrustManager {
    private final Logger logger = Logger.getLogger(TAG);
    private Context context;
    private SSLContext sslContext;
    /**
     * Null if the platform factory throws a GeneralSecurityException; the whitelist factory
     * delegates to it for client checks, fallback server checks and accepted issuers.
     */
    private X509TrustManager defaultTrustManager;
    /**
     * Filled only by init. While it is empty, the whitelist factory's server check goes straight
     * to the default trust manager.
     */
    private List<X509Certificate> whiteList;

    public static XY509TrustManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private XY509TrustManager(){
        whiteList = new ArrayList<>();
        defaultTrustManager = loadDefaultTrustManager();
    }

    private static class SingletonHolder {
        private static final XY509TrustManager INSTANCE = new XY509TrustManager();
    }

    /**
     * Initializing with a null KeyStore yields the platform's default anchors. Any result other
     * than exactly one X509TrustManager throws IllegalStateException, which is not caught here and
     * escapes the constructor.
     */
    private X509TrustManager loadDefaultTrustManager(){
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);

            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:"
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            logger.info(e.getMessage());
            return null;
        }
    }

    /**
     * context is assigned before the try block, so later calls return early even if this first
     * attempt failed and left sslContext null.
     */
    public void init(Context context){
        if (this.context != null){
            return;
        }
        this.context = context.getApplicationContext();
        try{
            CertificateFactory.getInstance("X.509");

            String storeType = KeyStore.getDefaultType();
            logger.info("storeType : " + storeType);
            KeyStore keyStore = KeyStore.getInstance(storeType);
            // Loading with null gives an empty key store, which must happen before entries can be
            // set.
            keyStore.load(null);

            // A missing or unreadable asset yields null and its entry is skipped, so the key store
            // can end up with one entry or none.
            Certificate ca = loadCertificate("jalrovik.pem");
            if (ca != null){
                keyStore.setCertificateEntry("jalrovik", ca);
            }

            ca = loadCertificate("third.crt");
            if (ca != null){
                keyStore.setCertificateEntry("third", ca);
            }

            // This certificate does not go into the key store; it only feeds the whitelist check.
            X509Certificate whiteCer = (X509Certificate) loadCertificate("cfca-chain.pem");
            if (whiteCer != null) {
                logger.info("whiteList, subject : " + whiteCer.getSubjectDN().getName()
                        + ", issuer : " + whiteCer.getIssuerDN().getName()
                        + ", start : " + whiteCer.getNotBefore()
                        + ", end : " + whiteCer.getNotAfter()
                        + ", serialNo : " + whiteCer.getSerialNumber());
                whiteList.add(whiteCer);
            }

            // Trust managers built from this key store anchor only on the asset certificates, not
            // on the system CAs.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            sslContext = SSLContext.getInstance("TLS");
            // No key managers, so no client certificate is offered; the null random source selects
            // the default one.
            sslContext.init(null, trustManagers, null);

        }catch (Exception e){
            logger.info("init failure : " + e.getMessage());
        }
    }

    /**
     * 获取默认的SSLSocketFactory
     */
    public SSLSocketFactory getSocketFactory(){
        if (sslContext != null){
            return sslContext.getSocketFactory();
        }
        return null;
    }

    public SSLSocketFactory getTrustAllSocketFactory(){
        try{
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

                }

                @Override
                public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {

                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }
            }}, new SecureRandom());
            return sslContext.getSocketFactory();
        }catch (Exception e){

        }
        return null;
    }

    public HostnameVerifier getTrustAllVerifier(){
        return new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return true;
            }
        };
    }

    /**
     * 获取支持白名单的SSLSocketFactory
     */
    public SSLSocketFactory getTrustPlusSocketFactory(){
        try{
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException {
                    defaultTrustManager.checkClientTrusted(x509Certificates, s);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    for(X509Certificate whiteCer : whiteList) {
                        for (int i = 0; i < chain.length; i++) {
                            X509Certificate cer = chain[i];
                            try {
                                if (cer.getIssuerDN().equals(whiteCer.getSubjectDN())) {
                                    cer.verify(whiteCer.getPublicKey());
                                    for (int j = 0; j <= i; j++) {
                                        chain[j].checkValidity();
                                        if (j < i) {
                                            chain[j].verify(chain[j + 1].getPublicKey());
                                        }
                                    }
                                    return;
                                }
                            } catch (Exception e) {
                                logger.info("checkServerTrusted failed : " + e.getMessage());
                            }
                        }
                    }

                    // Reached when no whitelist path succeeded; the default manager throws
                    // CertificateException if it rejects the chain.
                    defaultTrustManager.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    // Reports only the default issuers; whitelisted certificates are not included.
                    return defaultTrustManager.getAcceptedIssuers();
                }
            }}, new SecureRandom());
            return sslContext.getSocketFactory();
        }catch (Exception e){
            logger.info("getTrustPlusFactory failed : " + e.getMessage());
        }
        return null;
    }

    /**
     * Reads the named asset through the context set by init; any failure is logged and returns
     * null.
     */
    private Certificate loadCertificate(String name){
        try{
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open(name);
            Certificate certificate = factory.generateCertificate(inputStream);
            inputStream.close();
            return certificate;
        }catch (Exception e){
            logger.info("loadCertificate : " + name + ", failed : " + e.getMessage());
            return null;
        }
    }

    /**
     * Stored and returned only; nothing in this class reads these flags.
     */
    private boolean allowAll;
    private boolean debugMode;

    public void setAllowAll(boolean allowAll){
        this.allowAll = allowAll;
    }

    public boolean isAllowAll() {
        return allowAll;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    private static final String TAG = "XY509TrustManager";
}
