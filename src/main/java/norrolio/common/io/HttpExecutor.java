package norrolio.common.io;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Runs one request on a new DefaultHttpClient whose https connections use an SslHost.
 */
public class HttpExecutor {
    public HttpResponse execute(HttpUriRequest request) throws IOException, GeneralSecurityException {
        DefaultHttpClient client = new DefaultHttpClient();
        SSLSocketFactory socketFactory = new SSLSocketFactory(new SslHost().sslContext);
        client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", 443, socketFactory));
        return client.execute(request);
    }
}
