/*
 * Checks the HTTP client behind NetworkManager's Retrofit against a local server. A JDK HttpServer
 * on loopback answers one path with a fixed JSON array, and an OkHttpClient taken from the
 * Retrofit call factory fetches it. Robolectric supplies the Application context that
 * NetworkManager is built from.
 */
package app.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkManagerTest {

    /** A successful answer whose body is a JSON array reaches the caller unchanged. */
    @Test
    public void successfulArrayBodyPassesThrough() throws Exception {
        final byte[] body = "[{\"id\":1}]".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, which is read back when building the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/list", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The cast fails the test if the call factory is not an OkHttpClient.
            OkHttpClient client = (OkHttpClient) NetworkManager.Companion.get(RuntimeEnvironment.getApplication())
                    .getRetrofit().callFactory();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/list";
            // try-with-resources closes the response and its body.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(200, response.code());
                assertEquals("[{\"id\":1}]", response.body().string());
            }
        } finally {
            // Stopped in finally so the server ends even when an assertion fails.
            server.stop(0);
        }
    }
}
