/*
 * Builds TLS socket factories and a hostname verifier, all held by one lazily created instance.
 * init must run first. It records the application context, puts two asset certificates into an
 * in-memory key store behind the shared SSLContext that getSocketFactory returns, and adds a third
 * certificate to the white list. createWhiteListSocketFactory accepts a server chain that links to
 * a white-listed certificate and otherwise defers to the platform's default trust manager, while
 * createTrustAllSocketFactory performs no checks. The hostVerify and trustAll flags are only
 * stored and read back here.
 */
package com.jalrovik.base.xyapp.manager;

import android.content.Context;

import com.jalrovik.base.utils.CryptUtil;

import java.io.ByteArrayInputStream;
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

public class CertificateTrustManager {

    private static final String TAG = "XY509TrustManager";
    private static final Logger LOG = Logger.getLogger(TAG);

    private Context appContext;

    private SSLContext sslContext;

    /**
     * Defaults to true, while trustAll defaults to false; no factory built here reads either flag.
     */
    private boolean hostVerify = true;
    private boolean trustAll;
    /**
     * Built during singleton construction. It is null if the platform throws a
     * GeneralSecurityException, but an unexpected set of trust managers makes the constructor
     * throw instead.
     */
    private X509TrustManager defaultTrustManager = loadDefaultTrustManager();

    /**
     * The white-list trust manager reads this at handshake time, so entries added by init also
     * apply to factories created earlier. While it is empty, every server chain goes straight to
     * the default trust manager.
     */
    private List<X509Certificate> whiteList = new ArrayList<>();

    /**
     * Holder defers construction to the first call, and JVM class initialisation guarantees it
     * happens once, even across threads.
     */
    public static CertificateTrustManager getInstance() {
        return Holder.INSTANCE;
    }

    private X509TrustManager loadDefaultTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory fall back to the platform's default trusted CAs.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // The X509 cast below requires exactly one trust manager of that type.
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (GeneralSecurityException e) {
            LOG.info(e.getMessage());
        }
        return null;
    }

    public HostnameVerifier getTrustAllHostnameVerifier() {
        return new HostnameVerifier() {
            public boolean verify(String hostname, SSLSession session) {
                // 直接将结果返回true
                return true;
            }
        };
    }

    /**
     * Returns null if building the context throws; the failure is only logged.
     */
    public SSLSocketFactory createWhiteListSocketFactory() {
        SSLSocketFactory socketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager tm = new X509TrustManager() {
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return defaultTrustManager.getAcceptedIssuers();
                }

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    defaultTrustManager.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    // Example: the chain is [leaf, intermediate] and the white cert's subject
                    // matches the intermediate's issuer. At i=1 the intermediate is verified with
                    // the white key, then the j loop checks both dates and verifies the leaf
                    // against the intermediate's key.
                    for (X509Certificate whiteCert : whiteList) {
                        for (int i = 0; i < chain.length; i++) {
                            X509Certificate serverCert = chain[i];
                            try {
                                // The DN match only picks a candidate; the signature check that
                                // follows is what proves the link.
                                if (serverCert.getIssuerDN().equals(whiteCert.getSubjectDN())) {
                                    serverCert.verify(whiteCert.getPublicKey());
                                    // Covers the leaf through the matched certificate;
                                    // certificates above index i are never examined.
                                    for (int j = 0; j <= i; j++) {
                                        chain[j].checkValidity();
                                        if (j < i) {
                                            chain[j].verify(chain[j + 1].getPublicKey());
                                        }
                                    }
                                    return;
                                }
                            } catch (Exception e) {
                                LOG.info("checkServerTrusted failed : " + e.getMessage());
                            }

                        }
                    }

                    // Runs only when no white-list path succeeded; its exception rejects the
                    // handshake.
                    defaultTrustManager.checkServerTrusted(chain, authType);
                }
            };
            sslContext.init(null, new TrustManager[]{tm}, new SecureRandom());
            socketFactory = sslContext.getSocketFactory();

        } catch (Exception e) {
            LOG.info("getTrustPlusFactory failed : " + e.getMessage());
        }
        return socketFactory;
    }

    public boolean isHostVerify() {
        return hostVerify;
    }

    public boolean isTrustAll() {
        return trustAll;
    }

    private CertificateTrustManager() {
    }

    /**
     * Later calls return at once. appContext is set before the try, so a failed load is never
     * retried.
     */
    public void init(Context ctx) {
        if (appContext != null) {
            return;
        }
        appContext = ctx.getApplicationContext();
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

            String storeType = KeyStore.getDefaultType();
            LOG.info("storeType : " + storeType);
            KeyStore keyStore = KeyStore.getInstance(storeType);
            // Loading from null gives an empty store that holds only the entries added below.
            keyStore.load(null);

            Certificate certificate = loadCertificate("jalrovik.pem");
            if (certificate != null) {
                keyStore.setCertificateEntry("jalrovik", certificate);
            }

            Certificate third = loadCertificate("third.crt");
            if (third != null) {
                keyStore.setCertificateEntry("third", third);
            }

            // An X.509 CertificateFactory yields X509Certificate objects, so the cast holds
            // whenever loading succeeds.
            X509Certificate cfcaChain = (X509Certificate)loadCertificate("cfca-chain.pub");
            if (cfcaChain != null) {
                LOG.info("whiteList, subject : "+cfcaChain.getSubjectDN().getName()+", issuer : "+cfcaChain.getIssuerDN().getName()
                        + ", start : "+cfcaChain.getNotBefore() + ", end : "+cfcaChain.getNotAfter() + ", serialNo : "+cfcaChain.getSerialNumber());
                whiteList.add(cfcaChain);
            }

            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The shared context trusts only the entries in this store; if both loads failed, the
            // store is empty.
            trustManagerFactory.init(keyStore);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom makes the context use its default source.
            sslContext.init(null, trustManagers, null);
        } catch (Exception e) {
            LOG.info("init failure : " + e.getMessage());
        }
    }

    public void setTrustAll(boolean trustAll) {
        this.trustAll = trustAll;
    }

    /**
     * The trust manager accepts every chain and advertises no issuers. A failure returns null with
     * nothing logged.
     */
    public SSLSocketFactory createTrustAllSocketFactory() {
        SSLSocketFactory socketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManager tm = new X509TrustManager() {
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }

                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {

                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) {

                }
            };
            sslContext.init(null, new TrustManager[]{tm}, new SecureRandom());
            socketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {

        }
        return socketFactory;
    }

    /**
     * Returns null on any failure and logs the file name. Reading from assets needs the context
     * that init sets.
     */
    private Certificate loadCertificate(String file) {
        InputStream inputStream = null;
        ByteArrayInputStream bais = null;
        Certificate certificate = null;

        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");

            // This one asset is turned into text by CryptUtil.readDecryptedAsset and parsed from
            // that text; the others are parsed directly from the asset stream.
            if ("cfca-chain.pub".equals(file)) {
                String pemFile = CryptUtil.readDecryptedAsset(appContext, file);
                // getBytes uses the platform default charset.
                bais = new ByteArrayInputStream(pemFile.getBytes());
                certificate = certificateFactory.generateCertificate(bais);
            } else {
                inputStream = appContext.getAssets().open(file);
                certificate = certificateFactory.generateCertificate(inputStream);
            }
            if (inputStream != null) {
                inputStream.close();
            }
            if (bais != null) {
                bais.close();
            }
        } catch (Exception e) {
            LOG.info("loadCertificate : " + file + ", failed : " + e.getMessage());
            return null;
        }
        return certificate;
    }

    public void setHostVerify(boolean hostVerify) {
        this.hostVerify = hostVerify;
    }

    /**
     * Null until init has built the context, and it stays null if init failed.
     */
    public SSLSocketFactory getSocketFactory() {
        return sslContext != null ? sslContext.getSocketFactory() : null;
    }

    private static class Holder {
        private static final CertificateTrustManager INSTANCE = new CertificateTrustManager();
    }
}
