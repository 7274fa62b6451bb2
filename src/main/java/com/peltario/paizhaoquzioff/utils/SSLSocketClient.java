/*
 * Builds the TLS socket factory and hostname verifier for an HTTP client. The trust manager only
 * forwards every check to the platform's default X509 trust manager. That default manager is found
 * once, when the class loads. The verifier likewise hands every host check to the platform's
 * default verifier.
 */
package com.peltario.paizhaoquzioff.utils;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL settings for the OkHttp client of GoodsService: the app's own servers are reached over https
 * with the platform's default certificate chain and host name checks.
 */
public class SSLSocketClient {

    private static final X509TrustManager DEFAULT_TRUST_MANAGER = defaultTrustManager();

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            // A failure here happens during class loading, so the first use of the class fails
            // with ExceptionInInitializerError.
            throw new RuntimeException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Each method delegates unchanged, so certificate acceptance is exactly the platform default.
     */
    private static final X509TrustManager TRUST_MANAGER = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            DEFAULT_TRUST_MANAGER.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            DEFAULT_TRUST_MANAGER.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return DEFAULT_TRUST_MANAGER.getAcceptedIssuers();
        }
    };

    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; a fresh SSLContext is built
            // on every call.
            sslContext.init(null, new TrustManager[]{TRUST_MANAGER}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static HostnameVerifier getHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Any host the default verifier rejects is rejected here too.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }
}
