/*
 * Sends one HTTP request through a new DefaultHttpClient. Before executing, it registers an https
 * scheme on port 443 whose sockets come from SslHost.
 */
package norrolio.common.io;

import java.io.IOException;
import java.security.GeneralSecurityException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Runs one request on a new DefaultHttpClient whose https connections go through an SslHost.
 */
public class HttpExecutor {
    public HttpResponse execute(HttpUriRequest request) throws IOException {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", 443, new SslHost()));
        } catch (GeneralSecurityException e) {
            // SslHost's constructor can fail while it builds its TLS context. That checked
            // security exception is wrapped, so callers only have to handle IOException.
            throw new IOException(e);
        }
        return client.execute(request);
    }
}
