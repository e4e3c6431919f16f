// Stand-in for the remote log server that SslLogUploader posts to
// (POST .../services/LoggingService/WriteToLog), which can't be had: an HTTPS server on this
// machine that unzips each upload, keeps the lines of its "log.txt" entry, and answers 200
// {"d":true} as the uploader expects, or {"d":false} when the upload holds no log.txt. While
// `down` is set it answers 503, as an unavailable server would, which the logger's retry handles.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LogServer {
    public static final String PATH = "/services/LoggingService/WriteToLog";

    /** Every line of every log.txt received, oldest first. */
    public final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
    public volatile boolean down;
    private final HttpsServer server;

    public LogServer() throws IOException {
        server = LocalHttps.create();
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** The URL to give the uploader. */
    public String url() {
        return LocalHttps.url(server, PATH);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            LocalHttps.respond(exchange, 405, new byte[0]);
            return;
        }
        if (down) {
            LocalHttps.respond(exchange, 503, new byte[0]);
            return;
        }
        boolean found = false;
        ZipInputStream zip = new ZipInputStream(exchange.getRequestBody());
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
            if ("log.txt".equals(entry.getName())) {
                found = true;
                BufferedReader reader = new BufferedReader(new InputStreamReader(zip, StandardCharsets.UTF_8));
                for (String line; (line = reader.readLine()) != null;) {
                    lines.add(line);
                }
            }
        }
        LocalHttps.respond(exchange, 200, ("{\"d\":" + found + "}").getBytes(StandardCharsets.UTF_8));
    }
}
