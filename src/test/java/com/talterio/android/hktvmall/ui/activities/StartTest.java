package com.talterio.android.hktvmall.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start of the program under Robolectric: SplashActivity against the shop server's stand-in
 * (stubs/StandInServer.java), then MainActivity's first screen. It saves a screenshot under
 * target/ and prints what the screen shows. Run: mvn -o test -Dtest=StartTest
 * The stand-in is the one .ci/run started (-Dstandin.port=N) or, without it, a process this test
 * starts on a free port. Only loopback connections are allowed (LoopbackGuard).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** Names that only the stand-in's data holds (its categories, promotions, products, brands). */
    private static final List<String> STAND_IN_NAMES = Arrays.asList("Rice & Noodles", "Pantry Deals", "Drinks & Snacks",
            "Jasmine Rice 5kg", "Egg Noodles 400g", "Lemon Tea 6 x 250ml", "Sparkling Water 1L", "Seaweed Snack 10 packs",
            "Golden Field", "Sun Mill", "Leaf Co", "Clear Spring", "Ocean Bite");
    private static final long TIMEOUT_MS = 30000;

    private static Process sStandIn;
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        LoopbackGuard.install();
        String given = System.getProperty("standin.port", "");
        if (!given.isEmpty()) {
            sPort = Integer.parseInt(given);
        } else {
            sPort = freePort();
            File log = new File("target/standin.log");
            log.getParentFile().mkdirs();
            sStandIn = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "stubs/StandInServer.java", String.valueOf(sPort))
                    .redirectErrorStream(true).redirectOutput(log).start();
        }
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!listening(sPort)) {
            assertTrue("the stand-in does not answer on port " + sPort, System.currentTimeMillis() < end);
            Thread.sleep(200);
        }
    }

    @AfterClass
    public static void stopStandIn() {
        if (sStandIn != null) {
            sStandIn.destroy();
        }
    }

    @Test
    public void startShowsMainActivityWithTheStandInsContent() throws Exception {
        prepare(sPort);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.windowFocusChanged(true);

        // The config is read from the stand-in; SplashActivity then stops at its checks (the app
        // signature can't match here), which show a dialog.
        waitFor(() -> showingDialog() != null);
        System.out.println("SplashActivity stops at its check: " + texts(showingDialog().getWindow().getDecorView()));

        // The start behind the check: SplashActivity's own tasks (token, system config,
        // localization), which end in starting MainActivity.
        ReflectionHelpers.callInstanceMethod(splash.get(), "startTasks");
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(splash.get()).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        View screen = main.get().getWindow().getDecorView();
        try {
            waitFor(() -> texts(screen).stream().anyMatch(STAND_IN_NAMES::contains));
        } catch (AssertionError e) {
            throw new AssertionError("no stand-in content on the first screen, which shows " + texts(screen), e);
        }

        File shot = screenshot(main.get(), new File("target/start-screenshot.png"));
        List<String> shown = texts(screen);
        System.out.println("MainActivity's first screen (" + shot.getPath() + "):");
        for (String text : shown) {
            System.out.println("  " + text);
        }
        assertTrue(shown.stream().anyMatch(STAND_IN_NAMES::contains));
    }

    @Test
    public void withTheStandInStoppedSplashActivityShowsItsRetryDialog() throws Exception {
        prepare(freePort());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.windowFocusChanged(true);

        waitFor(() -> showingDialog() != null);
        List<String> shown = texts(showingDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(splash.get().getString(R.string._common_could_not_connect_server)));
        assertFalse(splash.get().isFinishing());
    }

    // ---- helpers ----

    /** The preferences of a first start in English after the walkthrough; LAST_EXCEPTION stays empty. */
    private static void prepare(int port) {
        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_DEBUG_CONFIG, "http://127.0.0.1:" + port + "/config/config-local.json");
        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_LANGUAGE, LanguageEnum.English.toString());
        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_FIRST_TIME_USE, false);
        HKTVmallPreference.setAndCommit("LAST_WALKTHROUGH", System.currentTimeMillis());
    }

    private static Dialog showingDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Runs the main looper (and its clock) until the condition holds; background threads run meanwhile. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /** The non-empty texts of the shown TextViews (buttons included) under the view, in layout order. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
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

    private static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
