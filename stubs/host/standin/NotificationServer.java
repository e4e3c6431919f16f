// Stand-in for the notifications server that NotificationSyncTask asks
// (HEAD and GET .../game-notifications/android-market/notifications.json), which can't be had:
// an HTTPS server on this machine that serves the given file as that JSON, with a Last-Modified
// header from the file's modification time, and counts the requests of each kind.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.client.utils.DateUtils;

public class NotificationServer {
    public static final String PATH = "/game-notifications/android-market/notifications.json";

    public final AtomicInteger heads = new AtomicInteger();
    public final AtomicInteger gets = new AtomicInteger();
    private final File file;
    private final HttpsServer server;

    public NotificationServer(File file) throws IOException {
        this.file = file;
        server = LocalHttps.create();
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** The URL to give the notifications sync. */
    public String url() {
        return LocalHttps.url(server, PATH);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            LocalHttps.respond(exchange, 405, new byte[0]);
            return;
        }
        (method.equals("GET") ? gets : heads).incrementAndGet();
        if (!file.isFile()) {
            LocalHttps.respond(exchange, 404, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Last-Modified", DateUtils.formatDate(new Date(file.lastModified())));
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        LocalHttps.respond(exchange, 200, Files.readAllBytes(file.toPath()));
    }
}
