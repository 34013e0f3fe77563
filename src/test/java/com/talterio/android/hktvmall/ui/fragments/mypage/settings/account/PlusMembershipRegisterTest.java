/*
 * Drives one app start against the local server that StandInProcess runs. First it taps my page's
 * settings shortcut, then the Plus membership entry, which must put PlusMembershipWebViewFragment
 * on top of the content container with its web view pointed at the server's membership page. The
 * test then fetches that page itself. Next, a register link opened through LinkedScreen must put
 * RedirectRegisterFragment on top of the logon container. Both checks share the one server and
 * port, which are started once for the class.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.LinkedScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.logons.RedirectRegisterFragment;
import com.talterio.android.hktvmall.ui.fragments.mypage.MyPageTest;
import com.talterio.android.hktvmall.ui.fragments.webview.PlusMembershipWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In one start: my page's settings -> Plus membership opens the membership page, the stand-in's page in
 * PlusMembershipWebViewFragment; a /register link opens the registration screen in the logon container.
 */
@RunWith(RobolectricTestRunner.class)
public class PlusMembershipRegisterTest {

    /**
     * Port of the server started once for the class; every URL the test builds or expects uses it.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-plus-register.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void plusMembershipAndRegisterOpenTheirScreens() throws Exception {
        View myPage = MyPageTest.openMyPage(sPort);
        MainActivity main = (MainActivity) FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getActivity();
        ComposeScreen.click(myPage, main.getString(R.string.my_page_landing_shortcut_settings));
        // Each tap only starts a fragment change, so the test polls until the expected fragment is
        // topmost before reading its view.
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof AccountSettingsFragment);
        View settings = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getView();
        ComposeScreen.click(settings, main.getString(R.string.more_menu_list_plus_membership_howto));
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof PlusMembershipWebViewFragment);
        WebView webView = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getView().findViewById(R.id.wvAccount);
        // Robolectric's WebView only records the URL it was asked to load, so the wait is for that
        // record and not for a rendered page.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The prefix check allows any query the fragment adds after the membership path.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + sPort + "/pages/plus/member"));
        // The test fetches the recorded URL over HTTP itself to check the page behind it.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<h1>Plus Membership</h1>"));

        // open returns whether the link was handled, so a false result fails here before any wait
        // starts.
        assertTrue(LinkedScreen.open(main, sPort, "/hktv/en/register"));
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_LOGON_CONTAINER) instanceof RedirectRegisterFragment);
        Fragment register = FragmentUtils.findTopmostFragment(ContainerUtils.S_LOGON_CONTAINER);
        // The fragment can be topmost before its view exists, hence the null check before its
        // texts are read.
        waitFor(() -> register.getView() != null
                && texts(register.getView()).contains(main.getString(R.string.redirect_register_facebook_register)));
    }
}
