package com.talterio.android.hktvmall.ui.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.freePort;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talterio.android.hktvmall.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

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

    /**
     * Set once before the tests and read by both; the second test deliberately ignores it.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void startShowsMainActivityWithTheStandInsContent() throws Exception {
        ActivityController<MainActivity> main = StandInProcess.startMainActivity(sPort);
        View screen = main.get().getWindow().getDecorView();
        try {
            // Each text must equal a name exactly, since List.contains compares whole strings.
            // waitFor gives up after TIMEOUT_MS with a bare "timed out", so the catch below adds
            // what the screen showed.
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
        // The check is repeated on the texts read after the screenshot, which are the texts that
        // were printed.
        assertTrue(shown.stream().anyMatch(STAND_IN_NAMES::contains));
    }

    @Test
    public void withTheStandInStoppedSplashActivityShowsItsRetryDialog() throws Exception {
        StandInProcess.prepare(freePort());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.windowFocusChanged(true);

        // The dialog is the latest one Robolectric tracked that is still showing.
        waitFor(() -> StandInProcess.showingDialog() != null);
        List<String> shown = texts(StandInProcess.showingDialog().getWindow().getDecorView());
        // The message is compared in the app's own string resource, and the failure message lists
        // the texts the dialog showed.
        assertTrue(shown.toString(), shown.contains(splash.get().getString(R.string._common_could_not_connect_server)));
        assertFalse(splash.get().isFinishing());
    }

    // ---- helpers ----

    private static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Math.max keeps both sides at least 1, because createBitmap throws on a zero width or
        // height. A decor view that was never laid out would otherwise fail here.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // target/ may not exist yet on a fresh checkout.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
