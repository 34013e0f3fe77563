package com.talterio.android.hktvmall.bg.utils.deeplink;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.littlemall.LittleMallWebFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginTest;
import com.talterio.android.hktvmall.ui.fragments.more.orderhistory.OrderHistoryFragment;
import com.talterio.android.hktvmall.ui.fragments.mypage.MyPageTest;
import com.talterio.android.hktvmall.ui.fragments.quick_checkout_system.QuickCheckoutWebFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.NativeConversionJavascriptCaller;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The quick checkout site's and the little mall's links, in one start: my page's orders -> the live-shopping
 * shortcut opens the quick checkout on the shopper's live-shopping orders; a payment's return link goes on in that
 * checkout at its order's page; a little mall shop's link opens the little mall's screen on the shop's products.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class QuickCheckoutLittleMallTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-subsites.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @After
    public void logOut() throws Exception {
        LoginTest.logOut();
    }

    @Test
    public void theSubSitesLinksOpenTheirScreens() throws Exception {
        View myPage = MyPageTest.openMyPage(sPort);
        MainActivity main = (MainActivity) FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getActivity();
        ComposeScreen.click(myPage, main.getString(R.string.my_page_landing_shortcut_orders));
        OrderHistoryFragment orders = top(OrderHistoryFragment.class);
        String live = main.getString(R.string.order_history_hktv_live_shortcut_button_title);
        waitFor(() -> ComposeScreen.texts(orders.getView()).contains(live));
        ComposeScreen.click(orders.getView(), live);
        QuickCheckoutWebFragment checkout = top(QuickCheckoutWebFragment.class);
        String history = page(checkout, HKTVmallHostConfig.QCS_HOST + "en/order-history");
        assertTrue(history, history.contains("Amy Chan") && history.contains("Q2612110001") && history.contains("Seaweed Snack 10 packs x 2"));

        // a payment app returns to the app with the QCS's return link: the open checkout goes on at its url
        String order = HKTVmallHostConfig.QCS_HOST + "en/order/Q2612110001";
        DeeplinkParser back = DeeplinkParser.Parse(HKTVmallHostConfig.QCS_HOST + "paymentRedirectV2/Q2612110001?url="
                + URLEncoder.encode(order, StandardCharsets.UTF_8));
        assertEquals(DeeplinkType.QCS_PAYMENT_CALLBACK, back.getType());
        assertTrue(DeeplinkExecutor.Create(main, back).execute());
        String paid = page(checkout, order);
        assertTrue(paid, paid.contains("Q2612110001") && paid.contains("$53.00") && paid.contains("Paid"));

        // a little mall shop's link
        DeeplinkParser shop = DeeplinkParser.Parse(HKTVmallHostConfig.LITTLEMALL_PAGE + "s/S01");
        assertEquals(DeeplinkType.LittleMall, shop.getType());
        assertTrue(DeeplinkExecutor.Create(main, shop).execute());
        String products = page(top(LittleMallWebFragment.class), HKTVmallHostConfig.LITTLEMALL_PAGE + "s/S01");
        assertTrue(products, products.contains("Pantry Corner") && products.contains("Jasmine Rice 5kg $79.00"));
    }

    @Test
    public void aLittleMallPageAskingTwiceForANewTokenIsListenedForOnce() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        assertTrue(DeeplinkExecutor.Create(main, DeeplinkParser.Parse(HKTVmallHostConfig.LITTLEMALL_PAGE + "s/S01")).execute());
        WebView web = top(LittleMallWebFragment.class).getView().findViewById(R.id.wvAccount);
        // the page's script asks the app for a new token twice, as it does on each request the expired token failed
        NativeConversionJavascriptCaller app = (NativeConversionJavascriptCaller) shadowOf(web).getJavascriptInterface("nativeConversion");
        app.refreshToken();
        app.refreshToken();
        Field listeners = TokenUtils.class.getDeclaredField("sListeners");
        listeners.setAccessible(true);
        long pages = ((List<?>) listeners.get(null)).stream().filter(l -> l.getClass().getEnclosingClass() == LittleMallWebFragment.class).count();
        waitFor(() -> TokenUtils.getInstance().isOCCTokenReady()); // the refresh it asked for ends
        assertEquals(1, pages);
    }

    private static <T extends HKTVFragment> T top(Class<T> screen) throws Exception {
        waitFor(() -> screen.isInstance(FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER))
                && FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getView() != null);
        return screen.cast(FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER));
    }

    /** Waits for the screen's web view to load the page, and gets it as the web view does, with the cookies the screen set for it. */
    private static String page(HKTVFragment screen, String url) throws Exception {
        WebView web = screen.getView().findViewById(R.id.wvAccount);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null && shadowOf(web).getLastLoadedUrl().startsWith(url));
        URLConnection get = new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        String cookies = CookieManager.getInstance().getCookie(shadowOf(web).getLastLoadedUrl());
        if (cookies != null) get.setRequestProperty("Cookie", cookies);
        return new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
