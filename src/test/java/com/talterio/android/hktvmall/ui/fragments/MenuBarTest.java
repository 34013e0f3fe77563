/*
 * Drives the main screen's bottom menu bar the way a person would: a shopper signs in against a
 * separately started process, and each tab is found on screen, touched at its centre through the
 * activity's window and expected to bring its screen to the top. The process starts once for the
 * class and stops after it, and each test logs out afterwards. After every tab, back presses
 * return to the first tab's landing with the menu bar opened, so each touch starts from the same
 * screen. The click detector's stored event times are cleared first, and every touch waits a
 * second before it runs, so no tap is dropped as a quick repeat.
 */
package com.talterio.android.hktvmall.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginTest;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.time.Duration;
import java.util.ArrayDeque;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The menu bar along the bottom of the main screen, as a person uses it: each tab is on screen with a size, and a
 * touch at its centre, dispatched to the activity's window, opens the tab's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuBarTest {

    /**
     * Port returned by StandInProcess.start, used when signing in.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // The process writes its log to the named file and runs for the whole class.
        sPort = StandInProcess.start("standin-menubar.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @After
    public void logOut() throws Exception {
        // Logging out after each test means the next one begins signed out.
        LoginTest.logOut();
    }

    @Test
    public void eachTabOfASignedInShopperOpensItsScreenOnATouch() throws Exception {
        MainActivity main = LoginTest.logIn(sPort);
        ((ArrayDeque<?>) ReflectionHelpers.getField(HKTVmall.getClickEventDetector(), "mEventTimes")).clear();
        // The landing view showing right after sign-in is kept as home, and each return is checked
        // against it.
        View home = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getView();
        backHome(main, home);

        touchOpens(main, R.id.rlMenu1, "MyListTabFragmentKt", home);
        touchOpens(main, R.id.rlMenu2, "MessageCentreRevampV2DirectoryFragment", home);
        touchOpens(main, R.id.rlMenu3, "HubFragment", home);
        touchOpens(main, R.id.rlMenu4, "CartFragmentKt", home);
        // a signed-in shopper's account tab is my page; the More tab gives it its place
        assertEquals(View.GONE, main.findViewById(R.id.rlMenu5).getVisibility());
        touchOpens(main, R.id.rlMenu_myPage, "MyPageLandingFragment", home);
    }

    /** Touches the tab at its centre and waits for the screen; then goes back to the first tab's landing. */
    private static void touchOpens(MainActivity main, int tab, String screen, View home) throws Exception {
        Rect onScreen = onScreen(main, tab);
        touch(main, onScreen.exactCenterX(), onScreen.exactCenterY());
        try {
            // Screens are matched by simple class name, so the expected names must match those
            // classes exactly.
            waitFor(() -> top() != null && top().getClass().getSimpleName().equals(screen));
        } catch (AssertionError e) {
            // On timeout the failure names the tab's resource entry and whatever opened instead,
            // or null if nothing was on top.
            throw new AssertionError("a touch on " + main.getResources().getResourceEntryName(tab) + " opened "
                    + (top() == null ? null : top().getClass().getName()), e);
        }
        backHome(main, home);
    }

    /** The tab's rectangle on the screen, where it shows whole and with a size. */
    private static Rect onScreen(MainActivity main, int tab) throws Exception {
        View view = main.findViewById(tab);
        // Waits until the tab is shown and has been laid out with a nonzero width and height.
        waitFor(() -> view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        Rect onScreen = new Rect();
        // The visible rectangle must match the view's full size, so the centre touched is really
        // on the tab and not clipped.
        assertTrue(main.getResources().getResourceEntryName(tab) + " is on screen", view.getGlobalVisibleRect(onScreen)
                && onScreen.width() == view.getWidth() && onScreen.height() == view.getHeight());
        return onScreen;
    }

    /** Goes back (the system's back) until the first tab's landing shows again, with the menu bar. */
    public static void backHome(MainActivity main, View home) throws Exception {
        // At most five back presses; if home is still not on top after them, the wait below fails.
        for (int i = 0; i < 5 && top().getView() != home; i++) {
            main.onBackPressed();
            waitFor(() -> true);
        }
        // Home must be on top and the menu bar container opened again before the next tab is
        // touched.
        waitFor(() -> top().getView() == home && ContainerUtils.S_MENUBAR_CONTAINER.isOpened());
    }

    /**
     * The topmost fragment of the topmost container, or of the main content container when there
     * is no container.
     */
    public static HKTVFragment top() {
        FragmentContainer container = ContainerUtils.findTopmostContainer();
        return FragmentUtils.findTopmostFragment(container == null ? ContainerUtils.S_CONTENT_CONTAINER : container);
    }

    /**
     * A finger's down and up at the point of the window (an activity's or a dialog's), a moment after the last tap (the
     * app drops quick repeats).
     */
    public static void touch(Window.Callback window, float x, float y) {
        // Idling one second first puts this tap well after the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        // The release is stamped 80 ms after the press, and the looper is moved on by the same 80
        // ms between them.
        MotionEvent release = MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y, 0);
        window.dispatchTouchEvent(press);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(80));
        window.dispatchTouchEvent(release);
        // Both events are recycled once dispatched; they are not used again.
        press.recycle();
        release.recycle();
        // Runs whatever the tap posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
