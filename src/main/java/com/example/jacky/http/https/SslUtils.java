/*
 * Builds a TLS socket factory paired with the platform's default X509 trust manager and returns
 * both together in SslConfig, so a client can be given the two as a matching pair.
 */
package com.example.jacky.http.https;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * https 配置：信任系统的证书
 */
public class SslUtils {

    public static class SslConfig {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SslConfig getSslConfig() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust store.
            factory.init((KeyStore) null);
            SslConfig config = new SslConfig();
            // The cast expects the first trust manager to be the X509 one.
            config.trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{config.trustManager}, null);
            config.sslSocketFactory = sslContext.getSocketFactory();
            return config;
        } catch (GeneralSecurityException e) {
            // Any setup failure becomes an unchecked IllegalStateException, so callers need no
            // checked handling.
            throw new IllegalStateException(e);
        }
    }
}
