/*
 * Walks one MainActivity through help pages that the login, report and customer service screens
 * open, checking each by fetching it from the StandInProcess server. The forgotten-password web
 * view's URL is read from its shadow. Report pages leave the app as ACTION_VIEW intents, which
 * opensInBrowser checks. Deep-link screens post to the web login, where PostingWebView catches the
 * post for viaWebLogin. The report pages need the signed-in shopper's order, so the steps must run
 * in this order.
 */
package com.talterio.android.hktvmall.ui.fragments.logons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvlib.main.HKTVLib;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.more.CSGoldVIPHotlineFragment;
import com.talterio.android.hktvmall.ui.fragments.more.OrderFragment;
import com.talterio.android.hktvmall.ui.fragments.more.orderhistory.OrderHistoryFragment;
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself.MyPageLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.EWalletPageTest.PostingWebView;
import com.talterio.android.hktvmall.ui.fragments.reportsku.ReportSkuAllListV2Fragment;
import com.talterio.android.hktvmall.ui.fragments.reportskurevamp.ReportSkuMenuV2Fragment;
import com.talterio.android.hktvmall.ui.fragments.webview.CitibankCoBrandCardFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.CitibankCoBrandCardLinkageFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.ForgetPasswordWebViewFragment;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Pages that the login, customer service and report screens open on their config value alone, in one
 * start: the login's forgotten-password form, which answers from the stand-in's accounts; the report menu's e-voucher,
 * whole-order-lost, all-products and terms pages (in the device's browser); the gold VIP hotline's and the co-brand
 * card's links' pages, through the web login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp", shadows = PostingWebView.class) // a tall screen: the order history shows the completed order
public class LoginCsReportPagesTest {

    /**
     * Every order-bound page opened in the browser must carry this number as order_id.
     */
    private static final String ORDER = "H2612100001"; // the stand-in's delivered order of amy.chan@example.com

    /**
     * Port from StandInProcess.start, used to start the activity.
     */
    private static int sPort;
    /**
     * Set by the test and read by the instance helpers, which is why they aren't static.
     */
    private MainActivity mMain;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-helppages.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @After
    public void logOut() throws Exception {
        // Runs after the test, so the app is left signed out.
        LoginTest.logOut();
    }

    @Test
    public void eachEntryOpensItsPage() throws Exception {
        mMain = StandInProcess.startMainActivity(sPort).get();

        // The login page's "forgot password": the form, which tells an account's address from an unknown one.
        LoginFragment login = LoginTest.openLogin(mMain);
        LoginTest.tap(login.getView().findViewById(R.id.btnForgot));
        waitFor(() -> top(ContainerUtils.S_LOGON_CONTAINER) instanceof ForgetPasswordWebViewFragment);
        WebView web = top(ContainerUtils.S_LOGON_CONTAINER).getView().findViewById(R.id.wvMain);
        // Robolectric's web view loads nothing; its shadow only records the URL the fragment asked
        // for.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String forgot = shadowOf(web).getLastLoadedUrl();
        assertTrue(forgot, forgot.startsWith(HKTVmallHostConfig.WEBVIEW_FORGET_PASSWORD));
        // A GET with no form; fetched once for the message and once for the check.
        assertTrue(fetch(forgot, null), fetch(forgot, null).contains("<h1>Forgot Password</h1>"));
        // The address is form-encoded, %40 being "@"; the page answers from the server's accounts.
        String sent = fetch(forgot, "email=amy.chan%40example.com");
        assertTrue(sent, sent.contains("A link to reset your password has been sent to amy.chan@example.com."));
        String unknown = fetch(forgot, "email=no.one%40example.com");
        assertTrue(unknown, unknown.contains("No account has the e-mail address no.one@example.com."));
        // Closes the form and waits for the logon container to empty before the login is opened
        // again.
        LoginTest.tap(top(ContainerUtils.S_LOGON_CONTAINER).getView().findViewById(R.id.btnOverlayClose));
        waitFor(() -> top(ContainerUtils.S_LOGON_CONTAINER) == null);

        // Signed in, my page -> orders -> the delivered order -> its report entry: the report menu.
        LoginTest.submit(LoginTest.openLogin(mMain), "amy.chan@example.com", "Rice&Tea42");
        // Signed in means logged in with a non-guest token and the login screen gone; only then do
        // the orders belong to the shopper.
        waitFor(() -> HKTVLib.isLoggedIn() && !TokenUtils.getInstance().getOCCTokenPackage().isGuestAccount()
                && top(ContainerUtils.S_LOGON_CONTAINER) == null);
        LoginTest.tap(mMain.findViewById(R.id.rlMenu_myPage));
        waitFor(() -> top(ContainerUtils.S_CONTENT_CONTAINER) instanceof MyPageLandingFragment);
        ComposeScreen.click(top(ContainerUtils.S_CONTENT_CONTAINER).getView(), mMain.getString(R.string.my_page_landing_shortcut_orders));
        // fragment waits until an OrderHistoryFragment exists with a view.
        OrderHistoryFragment orders = fragment(OrderHistoryFragment.class);
        waitFor(() -> ComposeScreen.texts(orders.getView()).contains(ORDER));
        ComposeScreen.click(orders.getView(), ORDER);
        OrderFragment order = fragment(OrderFragment.class);
        // The report button must be present and shown before it is tapped.
        waitFor(() -> order.getView().findViewById(R.id.btnReportSku) != null && order.getView().findViewById(R.id.btnReportSku).isShown());
        LoginTest.tap(order.getView().findViewById(R.id.btnReportSku));
        ReportSkuMenuV2Fragment menu = fragment(ReportSkuMenuV2Fragment.class);
        // The menu's loading view turning GONE marks it ready; its rows are tapped only after
        // that.
        waitFor(() -> menu.getView().findViewById(R.id.rlLoading).getVisibility() == View.GONE);

        // Its e-voucher and whole-order-lost rows: the order's help pages.
        opensInBrowser(menu.getView().findViewById(R.id.llMenuReportEVoucher), HKTVmallHostConfig.WEBVIEW_REPORT_SKU_REVAMP_E_VOUCHER,
                "E-voucher Problems");
        opensInBrowser(menu.getView().findViewById(R.id.llAllDestory), HKTVmallHostConfig.WEBVIEW_REPORT_SKU_REVAMP_WHOLE_ORDER_LOST,
                "Whole Order Not Received");

        // Reporting products: all the order's products picked, the next step is the page for a problem with the whole order.
        LoginTest.tap(menu.getView().findViewById(R.id.llMenuReportSku));
        ReportSkuAllListV2Fragment list = fragment(ReportSkuAllListV2Fragment.class);
        RecyclerView rows = list.getView().findViewById(R.id.rvReportSkuAllList);
        // The first child must sit at adapter position 0, the header with the select-all, not a
        // row scrolled into view.
        waitFor(() -> texts(rows).contains("Jasmine Rice 5kg") && rows.getChildCount() > 0 && rows.getChildAdapterPosition(rows.getChildAt(0)) == 0);
        LoginTest.tap(rows.getChildAt(0).findViewById(R.id.tvSelector)); // the header's select-all
        opensInBrowser(list.getView().findViewById(R.id.llGoToNextStep), HKTVmallHostConfig.WEBVIEW_REPORT_SKU_REVAMP_ALL_PROBLEM,
                "Problems with the Whole Order");

        // Back on the menu, its terms link.
        mMain.onBackPressed();
        waitFor(() -> list.getView() == null || !list.isAdded());
        opensInBrowser(menu.getView().findViewById(R.id.tvReportTnc), HKTVmallHostConfig.WEBVIEW_REPORT_SKU_REVAMP_TNC, "Reporting Terms");

        // The gold VIP hotline link and the co-brand card's links: each screen hands its page to the web login with the shopper's token.
        viaWebLogin("/hktv/en/gvip-callcenter", CSGoldVIPHotlineFragment.class, HKTVmallHostConfig.WEBVIEW_GOLD_VIP_HOTLINE, "Gold VIP Hotline");
        viaWebLogin("/hktv/en/citihktvmallcreditcard", CitibankCoBrandCardFragment.class, HKTVmallHostConfig.WEBVIEW_CITIBANK_CARD_REGISTER,
                "Co-brand Credit Card");
        viaWebLogin("/hktv/en/citihktvmallcreditcard/linkage", CitibankCoBrandCardLinkageFragment.class,
                HKTVmallHostConfig.WEBVIEW_CITIBANK_CARD_ACTIVATE, "Link Your Co-brand Card");
    }

    /** Executes the link as the app does: its screen posts the page to the web login, and the page has the title. */
    private void viaWebLogin(String link, Class<? extends Fragment> screen, String page, String title) throws Exception {
        PostingWebView.sUrl = null;
        // The link runs through the app's own parser and executor, and execute must return true.
        assertTrue(link, DeeplinkExecutor.Create(mMain, DeeplinkParser.Parse(link)).execute());
        // Waits for the screen's fragment to have a view; the fragment itself isn't needed.
        fragment(screen);
        waitFor(() -> PostingWebView.sUrl != null);
        assertEquals(HKTVmallHostConfig.WEBVIEW_OAUTH_LOGIN, PostingWebView.sUrl);
        // The posted form's URL field names the page the login is to open.
        String url = Uri.parse("?" + new String(PostingWebView.sBody, StandardCharsets.UTF_8)).getQueryParameter("URL");
        assertTrue(url, url.startsWith(page));
        // Fetched without a cookie; only the page's title is checked.
        String html = fetch(url, null);
        assertTrue(html, html.contains("<h1>" + title + "</h1>"));
    }

    /** Taps the view: the device's browser is asked for the page, which carries the order and has the title. */
    private void opensInBrowser(View entry, String page, String title) throws Exception {
        while (shadowOf(mMain).getNextStartedActivity() != null) ;
        LoginTest.tap(entry);
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(mMain).getNextStartedActivity()) != null);
        String url = started[0].getDataString();
        // A page whose config value ends in "terms" is exempt from the order check; every other
        // URL must carry ORDER as order_id.
        assertTrue(url, Intent.ACTION_VIEW.equals(started[0].getAction()) && url.startsWith(page)
                && (page.endsWith("terms") || ORDER.equals(Uri.parse(url).getQueryParameter("order_id"))));
        String html = fetch(url, null);
        assertTrue(html, html.contains("<h1>" + title + "</h1>"));
    }

    /** The page, as the browser gets it (a form's post when a body is given). */
    private static String fetch(String url, String form) throws Exception {
        // With no form, the request stays a GET; setDoOutput with a body turns it into a POST.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            page.setDoOutput(true);
            page.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails, with the URL as the message.
        assertEquals(url, 200, page.getResponseCode());
        return new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private <T extends Fragment> T fragment(Class<T> type) throws InterruptedException {
        Object[] found = new Object[1];
        waitFor(() -> {
            // Goes through all of the activity's fragments and keeps the last listed match with a
            // view.
            for (Fragment f : mMain.getFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static Fragment top(FragmentContainer container) {
        // Null when the container has no fragment; the waits use that to see a screen closed.
        return FragmentUtils.findTopmostFragment(container);
    }
}
