package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginTest;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The e-wallet (payment) page of a signed-in user, opened from my page's settings as the app opens it: the in-app
 * browser posts the user's token to the shop's web login, which sends it on to the page; with the session the app
 * handed to the browser, the page shows the user's balance and history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EWalletPageTest.PostingWebView.class)
public class EWalletPageTest {

    /** Robolectric's WebView loads nothing; this one also keeps the request it was asked to post. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Static so the test can read what the shadow instance recorded; null until the page
         * posts.
         */
        public static String sUrl;
        public static byte[] sBody;

        @Implementation
        protected void postUrl(String url, byte[] body) {
            // Records the request and loads nothing; the test replays it itself.
            sUrl = url;
            sBody = body;
        }
    }

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-ewallet.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void thePaymentPageShowsTheUsersBalanceAndHistory() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        // Signs in without the login screen, so my page opens straight from the tab.
        StandInProcess.logIn("wallet.user@example.com", "Wallet#2024");
        LoginTest.tap(main.findViewById(R.id.rlMenu_myPage));
        // top() is null until a fragment exists, so the wait can start before my page opens.
        waitFor(() -> top() != null && ComposeScreen.texts(top()).contains(main.getString(R.string.my_page_landing_shortcut_settings)));
        ComposeScreen.click(top(), main.getString(R.string.my_page_landing_shortcut_settings));
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof AccountSettingsFragment
                && ComposeScreen.texts(top()).contains(main.getString(R.string.settings_payment_method)));
        ComposeScreen.click(top(), main.getString(R.string.settings_payment_method));

        // the browser posts the user's token to the web login, which is to send it on to the payment page
        waitFor(() -> PostingWebView.sUrl != null);
        // The token goes to the web login endpoint, never straight to the payment page.
        assertEquals(HKTVmallHostConfig.WEBVIEW_OAUTH_LOGIN, PostingWebView.sUrl);
        // The body is form-encoded; a leading "?" lets Uri parse it as a query, e.g. "a=1&URL=x"
        // gives URL "x".
        String page = Uri.parse("?" + new String(PostingWebView.sBody, StandardCharsets.UTF_8)).getQueryParameter("URL");
        // A prefix match allows query parameters on the payment URL.
        assertTrue(page, page.startsWith(HKTVmallHostConfig.WEBVIEW_ACCOUNT_PAYMENT));

        // as the browser does: the post with the cookies the app set, then the page with the cookie the login set
        HttpURLConnection login = (HttpURLConnection) new URL(PostingWebView.sUrl).openConnection();
        // Redirects are not followed, so the 302, its Location and its Set-Cookie can be checked.
        login.setInstanceFollowRedirects(false);
        login.setDoOutput(true);
        // Sends the cookies the app gave the browser for the login URL.
        login.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(PostingWebView.sUrl));
        login.getOutputStream().write(PostingWebView.sBody);
        assertEquals(302, login.getResponseCode());
        assertEquals(page, login.getHeaderField("Location"));
        // Stores the login's session cookie for the page, as a browser would.
        CookieManager.getInstance().setCookie(page, login.getHeaderField("Set-Cookie"));
        HttpURLConnection get = (HttpURLConnection) new URL(page).openConnection();
        get.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(page));
        // Balance worked: 500.00 + 20.00 - 120.50 = 399.50.
        String html = new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // 500.00 topped up, 20.00 refunded, 120.50 paid
        assertTrue(html, html.contains("Wallet User") && html.contains("Balance: HK$399.50") && html.contains("Top-up by FPS")
                && html.contains("Refund of order H261120000003") && html.contains("Payment at Kowloon Fresh Market"));
    }

    /**
     * Returns null while the content container is empty.
     */
    private static android.view.View top() {
        return FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) == null ? null
                : FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getView();
    }
}
