/*
 * Supplies the https sockets that HttpExecutor registers. A plain socket is made, bound to the
 * local address and connected with the params' connection timeout. It is then wrapped in a TLS
 * socket from the one SSLContext built in the constructor.
 */
package norrolio.common.io;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * The https sockets of HttpExecutor: TLS over a plain socket, with the server's certificate checked
 * by TrustAllCertificates.
 */
public class SslHost implements SchemeLayeredSocketFactory {
    private final SSLContext sslContext;

    public SslHost() throws GeneralSecurityException {
        sslContext = SSLContext.getInstance("TLS");
        // A null key-manager array and a null SecureRandom leave those choices to the provider's
        // defaults; the trust manager is handed this factory.
        sslContext.init(null, new TrustManager[] { new TrustAllCertificates(this) }, null);
    }

    @Override
    public Socket createSocket(HttpParams params) {
        return new Socket();
    }

    @Override
    public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local, HttpParams params)
            throws IOException {
        socket.bind(local);
        // A connection timeout of zero from the params makes connect wait without limit.
        socket.connect(remote, HttpConnectionParams.getConnectionTimeout(params));
        // The already connected socket goes on to be layered, so TLS runs over this connection
        // instead of opening a second one.
        return createLayeredSocket(socket, remote.getHostString(), remote.getPort(), params);
    }

    @Override
    public boolean isSecure(Socket socket) {
        return true;
    }

    @Override
    public Socket createLayeredSocket(Socket socket, String host, int port, HttpParams params) throws IOException {
        // Passing autoClose true means closing the TLS socket also closes the plain socket beneath
        // it.
        return sslContext.getSocketFactory().createSocket(socket, host, port, true);
    }
}
