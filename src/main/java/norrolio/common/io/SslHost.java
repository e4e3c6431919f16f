package norrolio.common.io;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * The TLS context HttpExecutor connects with; server certificates are checked by
 * TrustAllCertificates.
 */
public class SslHost {
    final SSLContext sslContext;

    public SslHost() throws GeneralSecurityException {
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, new TrustManager[] { new TrustAllCertificates(this) }, null);
    }
}
