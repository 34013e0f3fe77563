package com.talterio.android.hktvmall.ui.fragments.logons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmall;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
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

/** Password login against the stand-in's account store, from the account tab's More menu as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-login.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    /** Starts the app, taps the account tab, then the More menu's login button; returns the login page. */
    static LoginFragment openLogin(MainActivity main) throws Exception {
        // Each test's clock starts again near 0, while the app's tap detector (a static) still holds the last test's taps.
        ((ArrayDeque<?>) ReflectionHelpers.getField(HKTVmall.getClickEventDetector(), "mEventTimes")).clear();
        tap(main.findViewById(R.id.rlMenu_myPage));
        waitFor(() -> main.findViewById(R.id.btLogin) != null && main.findViewById(R.id.btLogin).isShown());
        tap(main.findViewById(R.id.btLogin));
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_LOGON_CONTAINER) instanceof LoginFragment);
        return (LoginFragment) FragmentUtils.findTopmostFragment(ContainerUtils.S_LOGON_CONTAINER);
    }

    /** Taps as a person does, a moment after the last tap (the app drops a second tap within 750 ms). */
    public static void tap(View view) {
        // Idling the main looper for a second runs pending tasks and moves the clock past the 750
        // ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // performClick returns false when the view has no click listener, so a tap on a dead view
        // fails here.
        assertTrue(view.performClick());
    }

    static void submit(LoginFragment login, String email, String password) {
        View page = login.getView();
        ((TextView) page.findViewById(R.id.etEmail)).setText(email);
        ((TextView) page.findViewById(R.id.etPassword)).setText(password);
        tap(page.findViewById(R.id.btnSubmit));
    }

    /** Logs the stand-in's shopper in from the start; used by the account screens' tests too. */
    public static MainActivity logIn(int port) throws Exception {
        return logIn(port, "amy.chan@example.com", "Rice&Tea42");
    }

    /** As logIn(port), for the given user of the stand-in. */
    public static MainActivity logIn(int port, String email, String password) throws Exception {
        MainActivity main = StandInProcess.startMainActivity(port).get();
        LoginFragment login = openLogin(main);
        submit(login, email, password);
        // Done when the token is a non-guest one and the login page has left the logon container.
        waitFor(() -> HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()
                && !(FragmentUtils.findTopmostFragment(ContainerUtils.S_LOGON_CONTAINER) instanceof LoginFragment));
        return main;
    }

    /** Each test ends logged out, through the app's logout, once the anonymous token that follows is ready. */
    @After
    public void end() throws Exception {
        // Other test classes call logOut from their own @After, as they do not extend this class.
        logOut();
    }

    public static void logOut() throws Exception {
        TokenUtils.getInstance().logoutUser(null);
        // Waits for the anonymous token so the next test does not start while the logout is still
        // in flight.
        waitFor(() -> TokenUtils.getInstance().isOCCTokenReady());
    }

    @Test
    public void theShopperLogsInWithThePassword() throws Exception {
        logIn(sPort);
        TokenUtils.OCCTokenPackage account = TokenUtils.getInstance().getOCCTokenPackage();
        assertEquals("Amy Chan", account.getOCCName());
        assertEquals("amy.chan@example.com", account.getOCCEmail());
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        LoginFragment login = openLogin(main);
        // The right password apart from letter case, which must be refused.
        submit(login, "amy.chan@example.com", "rice&tea42");
        TextView error = login.getView().findViewById(R.id.tvHeaderError);
        waitFor(error::isShown);
        assertEquals(main.getString(R.string.logon_login_error_bad_credentials), error.getText().toString());
        // A guest token may count as logged in, so only a non-guest login is ruled out.
        assertFalse(HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount());
        // The login page stays on top after the refusal.
        assertTrue(FragmentUtils.findTopmostFragment(ContainerUtils.S_LOGON_CONTAINER) == login);
    }
}
