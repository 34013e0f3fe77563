package com.talterio.android.hktvmall.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.freePort;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talterio.android.hktvlib.bg.enums.LanguageEnum;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallPreference;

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
}
