/*
 * Takes one signed-in shopper through cart, checkout, order history and savings, checking each web
 * page by fetching it from the StandInProcess server with the session the web login grants. page
 * is the common way into a web page. It clears PostingWebView's caught post, runs a tapping step,
 * and replays the post sent to WEBVIEW_OAUTH_LOGIN for its redirect and session cookie. It then
 * reads the page with that cookie. open resolves every URL against the server's root and never
 * follows redirects, so 302 and Location can be asserted.
 */
package com.talterio.android.hktvmall.ui.fragments.cart;

import static com.talterio.android.hktvmall.ui.activities.ComposeScreen.click;
import static com.talterio.android.hktvmall.ui.activities.ComposeScreen.nodes;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static com.talterio.android.hktvmall.ui.fragments.logons.LoginTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginTest;
import com.talterio.android.hktvmall.ui.fragments.more.OrderFragment;
import com.talterio.android.hktvmall.ui.fragments.more.orderhistory.OrderHistoryFragment;
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.EWalletPageTest.PostingWebView;
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.SettingPromotionFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The cart's and orders' pages, in one start, signed in: the cart's checkout button opens the checkout page
 * (through the web login) with the cart; the order placed there goes on to the payment return link, which the open
 * checkout follows to the order's confirmation; the order shows in the orders list, and its details' add-on banner opens
 * its add-on page (the cart now empty); the savings' redeem button opens the gift voucher redemption page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp", shadows = PostingWebView.class)
public class CheckoutPagesTest {

    /**
     * Port from StandInProcess.start; open builds every request on it.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-checkout.log");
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
    public void theCartIsCheckedOutAndTheOrderShows() throws Exception {
        // as ProductToCartTest: the click detector's clock past any earlier test's
        ShadowSystemClock.advanceBy(Duration.ofMillis(3 * ManagementFactory.getRuntimeMXBean().getUptime()));
        MainActivity main = LoginTest.logIn(sPort, "kit.chow@example.com", "Quiet&Tea8"); // a shopper whose cart no other test fills
        View screen = main.getWindow().getDecorView();
        // Opens the product page straight from its SKU; the page is Compose, so its texts are
        // found with nodes.
        DefaultShowProductHandlerExtKt.openPdpBySkuId("S0002", main);
        String addToCart = main.getString(R.string.my_list_revamp_add_to_cart);
        waitFor(() -> !nodes(screen, "Egg Noodles 400g").isEmpty() && !nodes(screen, addToCart).isEmpty());
        // "+" raises the quantity before adding; the wait on a "2" node confirms the new quantity
        // before the add button is pressed.
        click(nodes(screen, "+").get(0));
        waitFor(() -> !nodes(screen, "2").isEmpty());
        click(nodes(screen, addToCart).get(0));
        // The progress HUD closing marks the add as done before the cart tab is opened.
        waitFor(() -> !ProgressHUD.IsShowing());
        tap(screen.findViewById(R.id.rlMenu4));
        // The cart fragment must be in flMainNinja with the product listed before its checkout
        // button is looked up.
        waitFor(() -> main.getFragmentManager().findFragmentById(R.id.flMainNinja) instanceof CartFragmentKt
                && texts(main.getFragmentManager().findFragmentById(R.id.flMainNinja).getView()).contains("Egg Noodles 400g"));
        View cart = main.getFragmentManager().findFragmentById(R.id.flMainNinja).getView();

        // the checkout button: the checkout page, the cart with its total
        String[] session = new String[1];
        String checkout = page(() -> tap(cart.findViewById(R.id.btnCheckout)), HKTVmallHostConfig.WEBVIEW_CHECKOUT, session);
        // Two of the noodles at $15.90 each make the $31.80 line and total.
        assertTrue(checkout, checkout.contains("<td>Egg Noodles 400g</td><td>x 2</td><td>$31.80</td>") && checkout.contains("Total: $31.80")
                && checkout.contains("Place order"));

        // the page's form places the order; the browser is sent on to the payment return link, which the checkout follows in place
        HttpURLConnection place = open(checkout.split("action=\"")[1].split("\"")[0], session[0]);
        place.setDoOutput(true);
        // Closing the empty output stream sends the POST with no body.
        place.getOutputStream().close();
        // open turned redirect following off, so the 302 itself is seen here.
        assertEquals(302, place.getResponseCode());
        String back = place.getHeaderField("Location");
        // The redirect target must parse as the app's payment callback link.
        assertEquals(DeeplinkType.PaymentCallback, DeeplinkParser.Parse(back).getType());
        // The callback is handed to the checkout web view's client as if the page had navigated
        // there; true means the app took over the link instead of the web view loading it.
        WebView web = FragmentUtils.findTopmostFragment(ContainerUtils.S_MENUOVERLAY_CONTAINER).getView().findViewById(R.id.wvAccount);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back));
        // The callback carries the confirmation page in its url parameter; the web view must load
        // that next, and its last path segment is the order number.
        String confirmation = Uri.parse(back).getQueryParameter("url");
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith(confirmation));
        String order = Uri.parse(confirmation).getLastPathSegment();
        // The last loaded URL may extend the confirmation prefix, so that URL is read, with the
        // session cookie.
        String placed = read(open(shadowOf(web).getLastLoadedUrl(), session[0]));
        assertTrue(placed, placed.contains("Your order " + order + " of ") && placed.contains("Total: $31.80"));
        // The checkout overlay is closed so the my page tab can be tapped beneath it.
        closePage();

        // my page's orders list the order; its details' add-on banner opens its add-on page, the cart now empty
        tap(screen.findViewById(R.id.rlMenu_myPage));
        waitFor(() -> top() != null && ComposeScreen.texts(top().getView()).contains(main.getString(R.string.my_page_landing_shortcut_orders)));
        ComposeScreen.click(top().getView(), main.getString(R.string.my_page_landing_shortcut_orders));
        // The history must list the order number before it is clicked.
        waitFor(() -> top() instanceof OrderHistoryFragment && ComposeScreen.texts(top().getView()).contains(order));
        ComposeScreen.click(top().getView(), order);
        String orderNow = main.getString(R.string.add_on_order_popup_order_now);
        // The add-on button lives in OrderFragment within the ninja overlay container, so orderNow
        // searches there and returns null until it shows.
        waitFor(() -> orderNow(orderNow) != null);
        String addOn = page(() -> tap(orderNow(orderNow)), HKTVmallHostConfig.WEBVIEW_ADDITIONAL_ORDER + "/" + order, session);
        assertTrue(addOn, addOn.contains("Order " + order) && addOn.contains("<td>Egg Noodles 400g</td><td>x 2</td>") && addOn.contains("Your cart is empty."));

        // my page's savings: the gift vouchers' redeem opens the redemption page; a voucher redeemed, the browser goes on to the paid vouchers
        closePage();
        tap(screen.findViewById(R.id.rlMenu_myPage));
        waitFor(() -> top() != null && ComposeScreen.texts(top().getView()).contains(main.getString(R.string.my_page_landing_shortcut_promotion)));
        ComposeScreen.click(top().getView(), main.getString(R.string.my_page_landing_shortcut_promotion));
        waitFor(() -> top() instanceof SettingPromotionFragment);
        // The gift voucher tab must be chosen before the redeem label appears.
        ComposeScreen.click(top().getView(), main.getString(R.string.my_page_settings_promotion_tab_gift_voucher));
        View savings = top().getView();
        waitFor(() -> ComposeScreen.texts(savings).contains(main.getString(R.string.my_page_settings_promotion_redeem_label)));
        String redemption = page(() -> ComposeScreen.click(savings, main.getString(R.string.my_page_settings_promotion_redeem_label)),
                HKTVmallHostConfig.WEBVIEW_VOUCHER_REDEMPTION, session);
        assertTrue(redemption, redemption.contains("GV50 Bakery gift voucher $50"));
        // Posts code=GV50 with the session; the 302 points the browser at the paid vouchers.
        HttpURLConnection redeem = open(HKTVmallHostConfig.WEBVIEW_VOUCHER_REDEMPTION, session[0]);
        redeem.setDoOutput(true);
        redeem.getOutputStream().write("code=GV50".getBytes(StandardCharsets.UTF_8));
        assertEquals(302, redeem.getResponseCode());
        String vouchers = read(open(redeem.getHeaderField("Location"), session[0]));
        // The redeemed voucher no longer appears in the list.
        assertTrue(vouchers, vouchers.contains("Paid Vouchers") && !vouchers.contains("GV50"));
    }

    /**
     * Topmost fragment of the content container, or null while it is empty, so waits can test it
     * directly.
     */
    private static Fragment top() {
        return FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
    }

    /** The order details' add-on banner button (its text given), shown in the orders' overlay, or null. */
    private static View orderNow(String text) {
        // Null or another fragment type leaves the list empty and the method returns null, which
        // lets waitFor poll it.
        Fragment f = FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER);
        ArrayList<View> found = new ArrayList<>();
        if (f instanceof OrderFragment && f.getView() != null) f.getView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.stream().filter(View::isShown).findFirst().orElse(null);
    }

    /** The shopper closes the page over the screen (its close button). */
    private static void closePage() throws Exception {
        tap(FragmentUtils.findTopmostFragment(ContainerUtils.S_MENUOVERLAY_CONTAINER).getView().findViewById(R.id.btnOverlayClose));
        // Waits until the overlay container is empty, so the next tap reaches the screen below.
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_MENUOVERLAY_CONTAINER) == null);
    }

    /**
     * A step that may throw checked exceptions, which Runnable cannot.
     */
    private interface Step {
        void run() throws Exception;
    }

    /**
     * Takes the step, which opens a page as the app does: the browser posts the shopper's token to the web login, which
     * sends it on to the page (starting with url) with a web session; returns the page, got with that session (kept in session[0]).
     */
    private static String page(Step step, String url, String[] session) throws Exception {
        // Clearing the caught URL first makes the wait below see only the post this step causes,
        // not an earlier page's.
        PostingWebView.sUrl = null;
        step.run();
        waitFor(() -> PostingWebView.sUrl != null);
        assertEquals(HKTVmallHostConfig.WEBVIEW_OAUTH_LOGIN, PostingWebView.sUrl);
        // The posted form's URL field names the target page; the "?" prefix lets Uri decode it.
        String page = Uri.parse("?" + new String(PostingWebView.sBody, StandardCharsets.UTF_8)).getQueryParameter("URL");
        assertTrue(page, page.startsWith(url));
        // No cookie here: the post body itself carries the token.
        HttpURLConnection login = open(PostingWebView.sUrl, null);
        login.setDoOutput(true);
        login.getOutputStream().write(PostingWebView.sBody);
        // The login's redirect must point at exactly the page named in the post.
        assertEquals(page, login.getHeaderField("Location"));
        // Keeps only the name=value part of Set-Cookie, before the first ";", so it can be sent
        // back as a Cookie header.
        session[0] = login.getHeaderField("Set-Cookie").split(";")[0];
        return read(open(page, session[0]));
    }

    private static HttpURLConnection open(String url, String cookie) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(new URL("http://127.0.0.1:" + sPort + "/"), url).openConnection();
        // Redirects aren't followed, so callers can assert the 302 and its Location.
        c.setInstanceFollowRedirects(false);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        return c;
    }

    private static String read(HttpURLConnection c) throws Exception {
        // getInputStream throws for an error status, so a failed request fails the test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
