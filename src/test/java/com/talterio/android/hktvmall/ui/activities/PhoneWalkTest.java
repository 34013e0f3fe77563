/*
 * One test drives MainActivity on a 360 x 740 dp screen in native graphics mode, so views get real
 * sizes and positions. touch finds the first shown view with an id in an activity's or dialog's
 * decor view, scrolls it into sight and asserts its size, its whole visibility and its clearance
 * from the menu bar. It then taps the centre through MenuBarTest.touch; touchOpens and type are
 * built on it. backHome returns to the home view captured at the start between steps, so each tab
 * is reached from the same screen.
 */
package com.talterio.android.hktvmall.ui.activities;

import static org.junit.Assert.assertTrue;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static com.talterio.android.hktvmall.ui.fragments.MenuBarTest.backHome;
import static com.talterio.android.hktvmall.ui.fragments.MenuBarTest.top;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.fragments.MenuBarTest;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginTest;

import java.util.ArrayDeque;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * A shopper's way in on a phone of 360 x 740 dp, by touch from the first screen: the search bar and the search
 * panel's field, the menu bar's tabs, the account tab's menu (a row of its list, the dialog that it opens), its login
 * button, the login page's fields and its submit button, then the signed-in account tab. Each control is touched at
 * its centre, as a finger does; the walk fails where a control is 0 px, off the screen or under the menu bar, or where
 * the touch does not reach it (another view takes it and the screen does not open).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneWalkTest {

    /**
     * Port of the server, set once before the class's tests.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-phonewalk.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @After
    public void logOut() throws Exception {
        // Ends the session the walk signs into, after each test.
        LoginTest.logOut();
    }

    @Test
    public void aShopperReachesEachTabAndSignsInByTouch() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        ((ArrayDeque<?>) ReflectionHelpers.getField(HKTVmall.getClickEventDetector(), "mEventTimes")).clear();
        // The home fragment must be shown, not just created, before its view is kept for backHome.
        waitFor(() -> top() != null && top().getView() != null && top().getView().isShown());
        View home = top().getView();

        // the top bar's search bar opens the search panel, whose field takes the words
        touchOpens(main, R.id.llContentMenuSearchBar, "AlgoliaSearchPanelFragment");
        // type touches the field first, so the field must be reachable by a finger and must take
        // the focus.
        type(main, R.id.search_panel_searchbox_input, "rice");
        backHome(main, home);

        touchOpens(main, R.id.rlMenu3, "HubFragment");
        backHome(main, home);
        touchOpens(main, R.id.rlMenu4, "CartFragmentKt");
        backHome(main, home);
        // a guest's list and messages tabs ask for the login first
        touchOpens(main, R.id.rlMenu1, "LoginFragment");
        backHome(main, home);
        touchOpens(main, R.id.rlMenu2, "LoginFragment");
        backHome(main, home);

        // the account tab's menu: a row of its list opens the language dialog, whose cancel button closes it
        touchOpens(main, R.id.rlMenu_myPage, "MoreMenuFragment");
        // The dialog already showing is kept, so the wait below accepts only a newly opened
        // dialog.
        Dialog before = StandInProcess.showingDialog();
        touch(main, R.id.languageLayout);
        waitFor(() -> StandInProcess.showingDialog() != null && StandInProcess.showingDialog() != before);
        Dialog languages = StandInProcess.showingDialog();
        // The dialog itself is passed as the window, so button2 is looked for in the dialog's
        // decor view, not the activity's.
        touch(languages, android.R.id.button2);
        waitFor(() -> !languages.isShowing());

        touchOpens(main, R.id.btLogin, "LoginFragment");
        type(main, R.id.etEmail, "amy.chan@example.com");
        type(main, R.id.etPassword, "Rice&Tea42");
        touch(main, R.id.btnSubmit);
        // Sign-in counts as done only when three conditions hold together: the library's flag, a
        // token that is not a guest's, and the login fragment no longer on top.
        waitFor(() -> HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()
                && !"LoginFragment".equals(top().getClass().getSimpleName()));
        backHome(main, home);

        // After sign-in, the same tab must open MyPageLandingFragment instead of MoreMenuFragment.
        touchOpens(main, R.id.rlMenu_myPage, "MyPageLandingFragment");
    }

    /** Touches the control at its centre and waits for the screen that it opens. */
    private static void touchOpens(MainActivity main, int control, String screen) throws Exception {
        touch(main, control);
        try {
            // Classes are compared by simple name, so a screen is named without importing its
            // class.
            waitFor(() -> top() != null && top().getClass().getSimpleName().equals(screen));
        } catch (AssertionError e) {
            // The message gives the control's resource entry name and the full class name of what
            // opened, or null.
            throw new AssertionError("a touch on " + main.getResources().getResourceEntryName(control) + " opened "
                    + (top() == null ? null : top().getClass().getName()) + ", not " + screen, e);
        }
    }

    /** Touches the edit field, which takes the focus, and types the text. */
    private static void type(MainActivity main, int field, String text) throws Exception {
        // The cast fails if the view with that id is not an EditText.
        EditText edit = (EditText) touch(main, field);
        assertTrue(name(edit) + " takes the focus on a touch", edit.hasFocus());
        // The text is set in one call after the focus check, not typed key by key.
        edit.setText(text);
    }

    /**
     * A finger's touch at the centre of the first shown view with the id in the activity's or dialog's window (its page
     * scrolled to it), which shows whole in the window and clear of the menu bar; returns the view.
     */
    private static View touch(Window.Callback window, int control) throws Exception {
        // The callback is either an Activity or a Dialog; anything else fails the Dialog cast.
        Activity activity = window instanceof Activity ? (Activity) window : null;
        View root = activity != null ? activity.getWindow().getDecorView() : ((Dialog) window).getWindow().getDecorView();
        String id = root.getResources().getResourceEntryName(control);
        View[] found = new View[1];
        try {
            // Fails with the id and the topmost screen when no shown view with the id appears.
            waitFor(() -> (found[0] = shown(root, control)) != null);
        } catch (AssertionError e) {
            throw new AssertionError(id + " shows on " + (activity != null ? top().getClass().getName() : window), e);
        }
        View view = found[0];
        // With immediate set to true, the parents, such as a scroll view, are asked to bring the
        // whole view into sight without animation.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        waitFor(() -> true);
        // A view with zero width or height fails here, before any touch.
        assertTrue(id + " has a size: " + view.getWidth() + " x " + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        Rect onScreen = new Rect();
        // The visible rectangle must equal the full size and lie inside the root; a 48 px tall
        // button with only 40 px visible gives an onScreen height of 40 and fails.
        assertTrue(id + " shows whole within the window " + root.getWidth() + " x " + root.getHeight() + ": " + onScreen,
                view.getGlobalVisibleRect(onScreen) && onScreen.width() == view.getWidth() && onScreen.height() == view.getHeight()
                        && onScreen.left >= 0 && onScreen.top >= 0 && onScreen.right <= root.getWidth() && onScreen.bottom <= root.getHeight());
        // Only an activity has the menu bar; for a dialog, bar is null and the check below is
        // skipped.
        View bar = activity == null ? null : activity.findViewById(R.id.mbcMain).findViewById(R.id.rlMenuBar);
        Rect barRect = new Rect();
        // Controls inside the bar itself are exempt, because they always overlap it.
        if (bar != null && bar.isShown() && !isWithin(view, bar) && bar.getGlobalVisibleRect(barRect)) {
            assertTrue(id + " " + onScreen + " lies clear of the menu bar " + barRect, !Rect.intersects(onScreen, barRect));
        }
        // The tap lands at the centre of the visible rectangle; a rectangle from 0 to 101 gives
        // 50.5.
        MenuBarTest.touch(window, onScreen.exactCenterX(), onScreen.exactCenterY());
        return view;
    }

    /** The first shown view with the id under the root, in layout order. */
    private static View shown(View root, int id) {
        // A view that is not shown, or has a hidden ancestor, is skipped together with its whole
        // subtree.
        if (!root.isShown()) {
            return null;
        }
        // The check is pre-order, so a parent with the id wins over its children.
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean isWithin(View view, View ancestor) {
        // The walk goes up through the parents and stops at the first parent that is not a View,
        // the top of the hierarchy.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    private static String name(View view) {
        // Gives the view's resource entry name for assertion messages.
        return view.getResources().getResourceEntryName(view.getId());
    }
}
