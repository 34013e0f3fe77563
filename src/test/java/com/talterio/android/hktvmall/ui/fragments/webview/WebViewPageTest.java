package com.talterio.android.hktvmall.ui.fragments.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.LinkedScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.EWalletPageTest.PostingWebView;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * A link to one of the shop's web pages (served by the stand-in) opens in the in-app browser, which loads it; when the
 * shopper leaves the app and comes back, the browser loads the page again (not the blank page it shows while stopped).
 * An outside site opened in the in-app browser gets its in-app cookies but not the device id. A store's shop-in-shop page
 * given only the store's id loads that store's shop-in-shop address through the web login.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewPageTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-web.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void aShopPageLinkLoadsInTheInAppBrowser() throws Exception {
        ActivityController<MainActivity> controller = StandInProcess.startMainActivity(sPort);
        MainActivity main = controller.get();
        String page = "http://127.0.0.1:" + sPort + "/pages/delivery";
        assertTrue(DeeplinkExecutor.Create(main, DeeplinkParser.Parse(page + "?openinapp=true")).execute());

        InAppBrowserFragment[] browser = new InAppBrowserFragment[1];
        waitFor(() -> {
            for (Fragment f : main.getFragmentManager().getFragments()) {
                if (f instanceof InAppBrowserFragment && f.getView() != null) browser[0] = (InAppBrowserFragment) f;
            }
            return browser[0] != null;
        });
        WebView webView = browser[0].getView().findViewById(R.id.wvMain);
        ShadowWebView shadow = shadowOf(webView);
        waitFor(() -> shadow.getLastLoadedUrl() != null);
        assertTrue(shadow.getLastLoadedUrl(), shadow.getLastLoadedUrl().startsWith(page + "?openinapp=true"));

        // The shadow WebView fetches nothing and reports no load: the page's end is played to the browser's client;
        // the shadow's title is the URL it loaded, which the title bar then shows.
        shadow.getWebViewClient().onPageFinished(webView, shadow.getLastLoadedUrl());
        TextView title = browser[0].getView().findViewById(R.id.tvTitle);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith(page + "?openinapp=true"));

        // The shopper leaves the app (the browser blanks its WebView when stopped) and comes back: the page loads again.
        String loaded = shadow.getLastLoadedUrl();
        controller.pause().stop();
        shadowOf(getMainLooper()).idle();
        assertEquals("about:blank", shadow.getLastLoadedUrl());
        controller.restart().start().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(loaded, shadow.getLastLoadedUrl());
    }

    @Test
    public void anOutsideSiteGetsNoDeviceIdCookie() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        String outside = "https://www.example.org/item";
        assertTrue(DeeplinkExecutor.Create(main, DeeplinkParser.Parse(outside + "?openinapp=true")).execute());

        InAppBrowserFragment[] browser = new InAppBrowserFragment[1];
        waitFor(() -> {
            for (Fragment f : main.getFragmentManager().getFragments()) {
                if (f instanceof InAppBrowserFragment && f.getView() != null) browser[0] = (InAppBrowserFragment) f;
            }
            return browser[0] != null;
        });
        ShadowWebView shadow = shadowOf((WebView) browser[0].getView().findViewById(R.id.wvMain));
        // The browser writes the site's cookies, then loads it.
        waitFor(() -> shadow.getLastLoadedUrl() != null);
        String cookies = String.valueOf(CookieManager.getInstance().getCookie(outside));
        assertTrue(cookies, cookies.contains("inapp=true") && !cookies.contains("ott-uuid"));
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void aShopInShopPageWithOnlyItsStoreIdLoads() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        ShopInShopWebViewFragment page = new ShopInShopWebViewFragment();
        page.setArguments(ShopInShopWebViewFragment.newIntent(main).setUrlAndStoreDetail("S02", null).build());
        PostingWebView.sUrl = null;
        FragmentUtils.transaction(main.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, page,
                true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

        waitFor(() -> PostingWebView.sUrl != null);
        assertEquals(HKTVmallHostConfig.WEBVIEW_OAUTH_LOGIN, PostingWebView.sUrl);
        String url = Uri.parse("?" + new String(PostingWebView.sBody, StandardCharsets.UTF_8)).getQueryParameter("URL");
        assertTrue(url, url.startsWith(HKTVmallHostConfig.WEBVIEW_SHOP_IN_SHOP_URL + "S02"));
    }

    @Test
    public void aWebPageClosedUnderANewerOneLeavesTheNewerItsPhotoPicker() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        assertTrue(LinkedScreen.open(main, sPort, "/lucky-draw-game?campaign=autumn"));
        waitFor(() -> overlayTop() instanceof LuckyDrawWebViewFragment && overlayTop().getView() != null);
        HKTVFragment older = overlayTop();
        assertTrue(LinkedScreen.open(main, sPort, "/bubble-game?round=2"));
        waitFor(() -> overlayTop() instanceof BubbleGameWebViewFragment && overlayTop().getView() != null);
        HKTVFragment newer = overlayTop();
        // the older game page closes; the newer one's page asks for a photo and the shopper backs out of the picker
        FragmentUtils.removeFromBackStack(main.getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER, older, R.anim.no_ani_in, R.anim.no_ani_out);
        shadowOf(getMainLooper()).idle();
        WebView webView = newer.getView().findViewById(R.id.wvAccount);
        boolean[] answered = {false};
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> answered[0] = true, null);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        assertTrue("the page still waits for its picker", answered[0]);
    }

    @Test
    public void aSpokenSearchWithAnApostropheReachesTheShopInShopPageWhole() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        ShopInShopWebViewFragment page = new ShopInShopWebViewFragment();
        page.setArguments(ShopInShopWebViewFragment.newIntent(main).setUrlAndStoreDetail("S02", null).build());
        FragmentUtils.transaction(main.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID, page,
                true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        waitFor(() -> page.getView() != null);
        // the voice search's answer (its request code is 100)
        page.onActivityResult(100, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(List.of("McDonald's"))));
        assertEquals("javascript:InappCommunicationManager.receiveMessage('receiveVoiceSearch','{\"keywords\": \"McDonald\\'s\"}')",
                shadowOf((WebView) page.getView().findViewById(R.id.wvAccount)).getLastLoadedUrl());
    }

    private static HKTVFragment overlayTop() {
        return FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER);
    }
}
