/*
 * Starts a local JDK HTTP server, points the report-menu endpoint setting at it and fires the menu
 * request with an empty bundle. The server captures the raw query string it receives. Before the
 * request, the library is initialised and a token and user id are put into the token holder by
 * reflection. The answer comes on another thread, so the test polls until a query is recorded, and
 * the server is stopped in the finally block.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetReportSkuMenuCallerTest {

    /** The menu fetched without extra parameters, as the report screens fetch it, still names the language and the user. */
    @Test
    public void menuWithoutExtraParametersSendsLanguageAndUser() throws Exception {
        AtomicReference<String> query = new AtomicReference<>();
        final byte[] body = "{\"status\":\"success\"}".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which getAddress reads back later.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report-sku/menu", exchange -> {
            // String.valueOf turns a missing query into the text "null", which is still non-null.
            // The wait below therefore ends even then, and the assertion message shows it.
            query.set(String.valueOf(exchange.getRequestURI().getRawQuery()));
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            HKTVLib.init(RuntimeEnvironment.getApplication(), "test");
            TokenUtils.OCCTokenPackage tp = new TokenUtils.OCCTokenPackage();
            tp.setOCCToken("token");
            tp.setOCCUserId("u1");
            // Writes the private token fields directly, both the package and its ready flag, so
            // the caller finds user id u1.
            ReflectionHelpers.setField(TokenUtils.getInstance(), "mOCCTokenPackage", tp);
            ReflectionHelpers.setField(TokenUtils.getInstance(), "mOCCTokenReady", true);
            HKTVLibHostConfig.OCC_GET_REPORT_SKU_MENU = "http://127.0.0.1:" + server.getAddress().getPort() + "/report-sku/menu";

            new GetReportSkuMenuCaller(new Bundle()).fetch(null);

            StandInProcess.waitFor(() -> query.get() != null);
            assertTrue(query.get(), query.get().contains("lang=") && query.get().contains("user_id=u1"));
        } finally {
            server.stop(0);
        }
    }
}
