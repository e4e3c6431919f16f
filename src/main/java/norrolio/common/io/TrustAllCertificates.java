/*
 * Implements X509TrustManager by handing client and server certificate checks to the platform's
 * default X509 trust manager, which is looked up once per instance through TrustManagerFactory
 * with the default key store. When no such manager can be found, every check fails with
 * CertificateException and no issuers are accepted.
 */
package norrolio.common.io;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * FOR USE WITH SSLHOST, DON'T USE THIS CLASS DIRECTLY.
 *
 */
class TrustAllCertificates implements X509TrustManager {

    /**
     * The SslHost this trust manager was created for.
     */
    final SslHost owner;
    // Certificates are validated against the platform's default trust manager.
    private final X509TrustManager platformTrustManager = findPlatformTrustManager();

    TrustAllCertificates(SslHost sslHost) {
        owner = sslHost;
    }

    /**
     * Returns the first X509TrustManager from the default-algorithm factory initialized with a
     * null KeyStore, which selects the system trust store; returns null on a security exception or
     * when none is offered.
     */
    private static X509TrustManager findPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException ignored) { }
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] cert, String s) throws CertificateException {
        // With no platform manager available, the certificate is rejected rather than accepted.
        if (platformTrustManager == null) {
            throw new CertificateException("No default trust manager available");
        }
        platformTrustManager.checkClientTrusted(cert, s);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] cert, String s) throws CertificateException {
        if (platformTrustManager == null) {
            throw new CertificateException("No default trust manager available");
        }
        platformTrustManager.checkServerTrusted(cert, s);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        if (platformTrustManager == null) {
            return new X509Certificate[0];
        }
        return platformTrustManager.getAcceptedIssuers();
    }
}
