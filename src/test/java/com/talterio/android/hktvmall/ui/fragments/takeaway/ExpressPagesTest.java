/*
 * Drives the express site's web screens in one signed-in app start. Links run through
 * DeeplinkParser and DeeplinkExecutor open TakeawayWebFragment and the chatbot screen in the
 * content container. Calls on the page's nativeConversion bridge open checkout screens in the menu
 * overlay container. page() waits for the URL each web view was asked to load, compares its path
 * and fetches it over HTTP with the CookieManager's cookies. The logout comes last, so every check
 * before it runs signed in.
 */
package com.talterio.android.hktvmall.ui.fragments.takeaway;

import static com.talterio.android.hktvmall.bg.utils.deeplink.SubAppLinksTest.webView;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.express.ExpressCheckoutWebFragment;
import com.talterio.android.hktvmall.ui.fragments.express.foodDelivery.FoodDeliveryCheckoutWebFragment;
import com.talterio.android.hktvmall.ui.fragments.littlemall.LittleMallCheckoutWebFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.SolnobexChatbotWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The express site's pages, in one start, signed in: an express checkout link and the back button on the
 * express search page load the takeaway page's own page (EXPRESS_PAGE); its script's checkouts (express, the older
 * takeaway one, food delivery) open on the shopper's cart; the chatbot's link opens the chatbot's page. Just after a
 * logout, with no token package yet, the takeaway checkout and a shop's checkout still load their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressPagesTest {

    /**
     * Port of the local server, started once for the class.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-expresspages.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void theExpressPagesOpen() throws Exception {
        StandInProcess.signedIn(sPort, "express.wong@example.com", "Fish&Rice3");
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        // Base of the express site's links on the local server's port.
        String site = "http://127.0.0.4:" + sPort + "/";

        // a checkout link of the express site opens the takeaway page on its own page
        TakeawayWebFragment takeaway = open(main, site + "checkout/", DeeplinkType.Express, TakeawayWebFragment.class);
        // The takeaway screen asks for EXPRESS_PAGE and not for the checkout link itself.
        assertTrue(page(takeaway, HKTVmallHostConfig.EXPRESS_PAGE).contains("<title>Express</title>"));

        // the express search page's back button, at the start of its history, loads the takeaway page's own page
        takeaway = open(main, site + "pages/express/search?keyword=rice", DeeplinkType.Express, TakeawayWebFragment.class);
        // Waits until the search path, with its query stripped, is the URL asked for, so the back
        // press below starts from that page.
        page(takeaway, site + "pages/express/search");
        main.onBackPressed();
        assertTrue(page(takeaway, HKTVmallHostConfig.EXPRESS_PAGE).contains("<title>Express</title>"));

        // what the page's script runs: nativeConversion.openExpressCheckout('{"path":"checkout"}'), openCheckout's and the food delivery's
        Object bridge = shadowOf(webView(takeaway.getView())).getJavascriptInterface("nativeConversion");
        // Called by reflection with the JSON string argument the script passes.
        ReflectionHelpers.callInstanceMethod(bridge, "openExpressCheckout", ClassParameter.from(String.class, "{\"path\":\"checkout\"}"));
        // The checkout opens in the menu overlay container; page() matches EXPRESS_PAGE +
        // checkout/ and ignores any query.
        String checkout = page(overlay(ExpressCheckoutWebFragment.class), HKTVmallHostConfig.EXPRESS_PAGE + "checkout/");
        assertTrue(checkout, checkout.contains("Express Checkout") && checkout.contains("Wong Express")
                && checkout.contains("<td>Jasmine Rice 5kg</td><td>x 2</td>") && checkout.contains("Total: $158.00"));
        ReflectionHelpers.callInstanceMethod(bridge, "openCheckout", ClassParameter.from(String.class, "{\"path\":\"checkout\"}"));
        // The expected path has no trailing slash here, unlike the express checkout's.
        checkout = page(overlay(TakeawayCheckoutWebFragment.class), HKTVmallHostConfig.EXPRESS_PAGE + "checkout");
        assertTrue(checkout, checkout.contains("Express Checkout") && checkout.contains("<td>Jasmine Rice 5kg</td><td>x 2</td>"));
        ReflectionHelpers.callInstanceMethod(bridge, "openFoodDeliveryCheckout", ClassParameter.from(String.class, "{\"path\":\"checkout\"}"));
        // The food delivery checkout is matched against FOOD_DELIVERY_PAGE, a different base from
        // the express pages.
        String food = page(overlay(FoodDeliveryCheckoutWebFragment.class), HKTVmallHostConfig.FOOD_DELIVERY_PAGE + "checkout/");
        assertTrue(food, food.contains("Food Delivery Checkout") && food.contains("Wong Express"));

        // the chatbot's link, as the cart's and the help page's CS buttons execute it
        SolnobexChatbotWebViewFragment chatbot = open(main, HKTVmallHostConfig.HKTV_SOLNOBEX_CHAT_BOT_URL, DeeplinkType.SolnobexChatbot,
                SolnobexChatbotWebViewFragment.class);
        // The chatbot screen loads the chatbot URL itself, so the link and the expected page are
        // the same string.
        assertTrue(page(chatbot, HKTVmallHostConfig.HKTV_SOLNOBEX_CHAT_BOT_URL).contains("<title>Chat Assistant</title>"));

        // logged out, before the guest token comes (no token package): the script's openCheckout and a shop's payment
        // return link open their checkouts, whose cookie tasks load the pages without the Authorization header
        TokenUtils.getInstance().logoutUser(null);
        ReflectionHelpers.callInstanceMethod(bridge, "openCheckout", ClassParameter.from(String.class, "{\"path\":\"checkout\"}"));
        String paid = HKTVmallHostConfig.LITTLEMALL_PAGE + "paymentRedirectV2/L2612110001";
        // The shop's checkout opens in the content container while the takeaway checkout from the
        // call above sits in the overlay.
        WebView shop = webView(open(main, paid, DeeplinkType.LittleMallPaymentRedirectV2, LittleMallCheckoutWebFragment.class).getView());
        WebView takeawayCheckout = webView(overlay(TakeawayCheckoutWebFragment.class).getView());
        // Both web views must have recorded a URL. Only prefixes are checked, so any query the
        // screens add is allowed.
        waitFor(() -> shadowOf(takeawayCheckout).getLastLoadedUrl() != null && shadowOf(shop).getLastLoadedUrl() != null);
        assertTrue(shadowOf(takeawayCheckout).getLastLoadedUrl().startsWith(HKTVmallHostConfig.EXPRESS_PAGE + "checkout"));
        assertTrue(shadowOf(shop).getLastLoadedUrl().startsWith(paid));
    }

    /** Executes the link, which the parser must give the type, and waits for its screen on top of the content. */
    private static <T extends Fragment> T open(MainActivity main, String link, DeeplinkType type, Class<T> screen) throws Exception {
        // The parser's type is asserted first, so a link that parses to another type fails, with
        // the link as the message, before anything executes.
        DeeplinkParser parser = DeeplinkParser.Parse(link);
        assertEquals(link, type, parser.getType());
        // External browsers are allowed for every link, and execute must return true.
        assertTrue(link, DeeplinkExecutor.Create(main, parser).setAllowExternalBrowser(true).execute());
        // The view must exist too, because callers read the screen's web view straight away.
        waitFor(() -> screen.isInstance(FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER))
                && FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getView() != null);
        return screen.cast(FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER));
    }

    private static <T extends Fragment> T overlay(Class<T> screen) throws Exception {
        // Same wait as open, but on the menu overlay container, for screens opened by the bridge
        // rather than by a link.
        waitFor(() -> screen.isInstance(FragmentUtils.findTopmostFragment(ContainerUtils.S_MENUOVERLAY_CONTAINER))
                && FragmentUtils.findTopmostFragment(ContainerUtils.S_MENUOVERLAY_CONTAINER).getView() != null);
        return screen.cast(FragmentUtils.findTopmostFragment(ContainerUtils.S_MENUOVERLAY_CONTAINER));
    }

    /** Waits for the screen's web view to ask for the page (Robolectric's loads nothing), and gets it with the cookies the screen set. */
    private static String page(Fragment screen, String page) throws Exception {
        // One-element arrays let the lambda keep the web view and the asked URL; asked[0] also
        // feeds the failure message.
        WebView[] web = new WebView[1];
        String[] asked = new String[1];
        try {
            // Only the part before "?" is compared, so asking for …/pages/express/search matches
            // …/pages/express/search?keyword=rice. The assignments inside the condition refresh
            // the view and the URL on every poll.
            waitFor(() -> (web[0] = webView(screen.getView())) != null && (asked[0] = shadowOf(web[0]).getLastLoadedUrl()) != null
                    && asked[0].split("\\?")[0].equals(page));
        } catch (AssertionError e) {
            // The failure shows the expected page and the last URL asked, which is null if none
            // was asked.
            throw new AssertionError(page + ", not " + asked[0], e);
        }
        URLConnection get = new URL(asked[0]).openConnection();
        // Cookies the screen set for that URL go on the request; when there are none, the header
        // is left out.
        String cookies = CookieManager.getInstance().getCookie(asked[0]);
        if (cookies != null) get.setRequestProperty("Cookie", cookies);
        return new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
