package com.talterio.android.hktvmall.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.bg.utils.appbase.LoginListener;
import com.talterio.android.hktvlib.bg.enums.LoginFailReason;
import com.talterio.android.hktvlib.main.HKTVLibPreference;
import com.talterio.android.hktvmall.main.HKTVmallPreference;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The shop server's stand-in (stubs/StandInServer.java) for the tests that run the app against it: the one .ci/run
 * started (-Dstandin.port=N) or, without it, a process started on a free loopback port. Only loopback connections
 * are allowed meanwhile (LoopbackGuard). Also the waiting and screen reading those tests share.
 */
public final class StandInProcess {

    public static final long TIMEOUT_MS = 30000;

    private static Process sProcess;

    private StandInProcess() {
    }

    /** Starts the stand-in (or takes the given one), waits until it answers and returns its port. */
    public static int start(String logName) throws Exception {
        return start(logName, false);
    }

    /** As start(logName); own: a stand-in of the test's own even where one is given (for a test that changes data others read). */
    public static int start(String logName, boolean own) throws Exception {
        // Installed before anything connects, so only loopback connections are allowed from the
        // first request on.
        LoopbackGuard.install();
        // With own, the standin.port property is ignored and a process is always started.
        String given = own ? "" : System.getProperty("standin.port", "");
        int port;
        if (!given.isEmpty()) {
            port = Integer.parseInt(given);
        } else {
            port = freePort();
            File log = new File("target/" + logName);
            log.getParentFile().mkdirs();
            sProcess = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "stubs/StandInServer.java", String.valueOf(port))
                    .redirectErrorStream(true).redirectOutput(log).start();
        }
        // Polls every 200 ms and fails naming the port once TIMEOUT_MS has passed.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!listening(port)) {
            assertTrue("the stand-in does not answer on port " + port, System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
        return port;
    }

    public static void stop() {
        if (sProcess != null) {
            sProcess.destroy();
            sProcess = null;
        }
    }

    /**
     * The start against the stand-in on the port: SplashActivity reads the config and stops at its device checks
     * (which show a dialog here); behind them its own tasks (token, system config, localization) start MainActivity,
     * which is returned set up.
     */
    public static ActivityController<MainActivity> startMainActivity(int port) throws Exception {
        // The preferences must be in place before the splash screen reads its config.
        prepare(port);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.windowFocusChanged(true);
        waitFor(() -> showingDialog() != null);
        System.out.println("SplashActivity stops at its check: " + texts(showingDialog().getWindow().getDecorView()));
        // startTasks is called by reflection to go on past the device-check dialog, as it would
        // behind those checks.
        ReflectionHelpers.callInstanceMethod(splash.get(), "startTasks");
        Intent[] next = new Intent[1];
        // The intent that the splash screen started is caught, so MainActivity is built with its
        // extras.
        waitFor(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next[0]).setup();
    }

    /**
     * The preferences of a first start in English after the walkthrough, and the search client's algolia.host setting
     * (the stand-in serves the search service); LAST_EXCEPTION stays empty.
     */
    public static void prepare(int port) {
        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_DEBUG_CONFIG, "http://127.0.0.1:" + port + "/config/config-local.json");
        System.setProperty("algolia.host", "http://127.0.0.1:" + port);
        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_LANGUAGE, LanguageEnum.English.toString());
        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_FIRST_TIME_USE, false);
        // Marks the walkthrough as seen just now, so the start does not show it.
        HKTVmallPreference.setAndCommit("LAST_WALKTHROUGH", System.currentTimeMillis());
    }

    /**
     * The user's session as the app holds it after a login: the stand-in's password grant gives the tokens, saved as
     * the app's token package, with which the start signs the user in again (token refresh, then the account).
     */
    public static void signedIn(int port, String uid, String password) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/hktvwebservices/oauth/token?type=p").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The form values are URL-encoded, e.g. "a b@c" becomes "a+b%40c".
        c.getOutputStream().write(("grant_type=password&username=" + URLEncoder.encode(uid, "UTF-8") + "&password="
                + URLEncoder.encode(password, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        // Any answer but 200 fails before its body is parsed as a token.
        assertEquals("password grant for " + uid, 200, c.getResponseCode());
        JsonObject token = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        TokenUtils.OCCTokenPackage tp = new TokenUtils.OCCTokenPackage();
        tp.setOCCToken(token.get("access_token").getAsString());
        tp.setOCCRefreshToken(token.get("refresh_token").getAsString());
        tp.setOCCEmail(uid);
        // The preference editor and the token holder are kept in statics: ones left from an earlier test's application
        // would write to its preferences, or not read the package (the holder reads it once, when first asked).
        ReflectionHelpers.setStaticField(HKTVLibPreference.class, "sEditor", null);
        ReflectionHelpers.setStaticField(TokenUtils.class, "sInstance", null);
        HKTVLibPreference.setAndCommit("OCC_TOKEN_PACKAGE", new Gson().toJson(tp));
    }

    /** Logs the user in through the login screen's own call (TokenUtils.loginUser) and waits for its answer. */
    public static void logIn(String uid, String password) throws InterruptedException {
        // [0] is set on success, [1] on failure or an exception; the wait ends on either.
        boolean[] login = new boolean[2];
        TokenUtils.getInstance().loginUser(uid, password, null, false, new LoginListener() {
            public void onSuccess() { login[0] = true; }
            public void onFail(LoginFailReason reason) { login[1] = true; }
            public void onException(Exception e) { login[1] = true; }
        });
        waitFor(() -> login[0] || login[1]);
        assertTrue("login of " + uid, login[0]);
    }

    public static Dialog showingDialog() {
        // Only the latest dialog is looked at; null once it is dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Runs the main looper (and its clock) until the condition holds; background threads run meanwhile. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            // Advances the main looper's clock by 100 ms and runs what falls due; the 50 ms sleep
            // below gives background threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            // The limit is wall-clock time, not the looper's clock.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** The non-empty texts of the shown TextViews (buttons included) under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Hidden views are skipped together with their children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            // Trimmed, so a text of only spaces is left out.
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static int freePort() throws IOException {
        // Port 0 lets the system pick a free loopback port.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            // Each try gives up after 500 ms; a refused or timed-out connect means not listening
            // yet.
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
