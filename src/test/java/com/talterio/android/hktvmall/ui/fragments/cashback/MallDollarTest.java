/*
 * Runs MainActivity against the process that StandInProcess starts once for the whole class, and
 * opens the mall-dollar page through MyMallDollarFragment.navigate. The first test signs in before
 * the activity starts, then scrolls the page until the balance and the four statement lines have
 * all been seen. The second test starts logged out, fills in and submits the login form, and
 * checks that the page then opens and appears in FragmentUtils' mNinjaTable. The @After logout
 * stops one test's sign-in from carrying into the next.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertTrue;

import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginTest;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The mall-dollar page of a signed-in user, opened as my page opens it, shows the stand-in's balance and statement. */
@RunWith(RobolectricTestRunner.class)
public class MallDollarTest {

    /**
     * Set once in startStandIn and then passed to every call that starts or signs in against the
     * process.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-malldollar.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    /** Each test ends logged out, as LoginTest's do. */
    @After
    public void end() throws Exception {
        LoginTest.logOut();
    }

    @Test
    public void mallDollarPageShowsTheBalanceAndHistory() throws Exception {
        // Signing in before the activity starts means navigate finds a logged-in user and opens
        // the page directly.
        StandInProcess.signedIn(sPort, "wallet.user@example.com", "Wallet#2024");
        ActivityController<MainActivity> main = StandInProcess.startMainActivity(sPort);
        MyMallDollarFragment.navigate(main.get().getFragmentManager());
        View screen = main.get().getWindow().getDecorView();
        // what the page has shown, as the user scrolls down its statement
        Set<String> seen = new LinkedHashSet<>();
        try {
            // balance: 25.00 + 8.50 available less 12.00 used; then the statement's lines, newest first
            waitFor(() -> seen.addAll(ComposeScreen.texts(screen)) | seen.contains("$21.50") && ComposeScreen.scrollDown(screen)
                    && seen.contains("Shopping reward from H261210000005") && seen.contains("Used on order H261202000004")
                    && seen.contains("-12.00") && seen.contains("Shopping reward from H261001000001"));
        } catch (AssertionError e) {
            // The error is rethrown with everything seen so far, so a failure shows what the page
            // did display.
            throw new AssertionError("the mall-dollar page showed " + seen, e);
        }
    }

    /** Opened while logged out, the page comes after the login and is registered as one opened logged in is. */
    @Test
    public void mallDollarPageOpenedBeforeLoginIsRegistered() throws Exception {
        ActivityController<MainActivity> main = StandInProcess.startMainActivity(sPort);
        MyMallDollarFragment.navigate(main.get().getFragmentManager());
        // The login screen opens in S_LOGON_CONTAINER, which is separate from the content
        // container where the mall-dollar page later appears.
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_LOGON_CONTAINER) instanceof LoginFragment);
        View login = FragmentUtils.findTopmostFragment(ContainerUtils.S_LOGON_CONTAINER).getView();
        ((TextView) login.findViewById(R.id.etEmail)).setText("wallet.user@example.com");
        ((TextView) login.findViewById(R.id.etPassword)).setText("Wallet#2024");
        LoginTest.tap(login.findViewById(R.id.btnSubmit));
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof MyMallDollarFragment);
        HKTVFragment page = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
        // mNinjaTable is read by reflection, and the page counts as registered when the table
        // holds a pair whose two members are both the page's tag.
        List<Pair<String, String>> ninja = ReflectionHelpers.getStaticField(FragmentUtils.class, "mNinjaTable");
        assertTrue(ninja.contains(new Pair<>(page.getTag(), page.getTag())));
    }
}
