// Shared by the local HTTPS stand-ins for the log and notification servers: an HTTPS server bound
// to the name localhost on a free port, showing the certificate for localhost that
// src/test/resources/standin/localhost.p12 holds. The client trusts it through the trust store
// the JVM is given (-Djavax.net.ssl.trustStore=.../standin/trust.p12, password "standin").
// Make the servers inside the Robolectric sandbox once it has installed its TLS provider
// (Conscrypt), i.e. in a test or @Before, not in @BeforeClass: the client's Conscrypt gets no
// certificate from a server on the JDK's own provider.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class LocalHttps {
    private static final char[] PASSWORD = "standin".toCharArray();

    private LocalHttps() {
    }

    /** A server not yet started; its handlers are added by the caller. */
    static HttpsServer create() throws IOException {
        try (InputStream in = LocalHttps.class.getResourceAsStream("/standin/localhost.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD);
            // The process's own TLS provider (Conscrypt under Robolectric) serves the connection.
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            return server;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    static String url(HttpsServer server, String path) {
        return "https://localhost:" + server.getAddress().getPort() + path;
    }

    /** Sends the status and body (none for a HEAD request) and ends the exchange. */
    static void respond(HttpExchange exchange, int status, byte[] body) throws IOException {
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) {
                out.write(body);
            }
        }
    }
}
