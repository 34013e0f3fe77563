/*
 * The class runs with PostingWebView as a shadow, whose static sUrl and sBody hold what the
 * request-form screen posts. Links are built on loopback addresses with the server's port. open
 * parses a link, checks its type, executes it and waits through top for the fragment class on the
 * content container. loads finds the screen's web view anywhere in its view tree through webView,
 * checks the prefix of the requested URL, then fetches that URL and checks the HTML title.
 */
package com.talterio.android.hktvmall.bg.utils.deeplink;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.express.WetMarketWebFragment;
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.EWalletPageTest.PostingWebView;
import com.talterio.android.hktvmall.ui.fragments.pageslanding.landing.PagesLandingV2Fragment;
import com.talterio.android.hktvmall.ui.fragments.takeaway.TakeawayWebFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.EcoMartWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.EverutsWebViewFragment;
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

/**
 * The sub-apps' links, in one start: the pages landing's Express tab opens the wet market's screen; links
 * of the express, eco mart and request-form sites open their screens; each screen asks for its site's page, which the
 * stand-in serves on the site's own host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp", shadows = PostingWebView.class)
public class SubAppLinksTest {

    /**
     * Port of the server, set once before the class's tests.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-subapps.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void subAppLinksOpenTheirSites() throws Exception {
        // The activity starts without a sign-in; the posted form is later checked only for an
        // occ_token parameter, not for its value.
        MainActivity main = StandInProcess.startMainActivity(sPort).get();

        PagesLandingV2Fragment landing = open(main, "http://127.0.0.1:" + sPort + "/hktv/en/page/live", DeeplinkType.PAGE_V2, PagesLandingV2Fragment.class);
        String express = main.getString(R.string.zone_header_express_name);
        // The Express label must appear in the Compose texts before it can be clicked.
        waitFor(() -> ComposeScreen.texts(landing.getView()).contains(express));
        ComposeScreen.click(landing.getView(), express);
        // The wet market screen must request a URL starting with WET_MARKET_PAGE, whose page
        // carries the title "Wet Market".
        loads(top(WetMarketWebFragment.class), HKTVmallHostConfig.WET_MARKET_PAGE, "Wet Market");

        String expressLink = "http://127.0.0.4:" + sPort + "/pages/express";
        // For express, the link itself is the expected prefix, so the screen must load the very
        // link it was given.
        loads(open(main, expressLink, DeeplinkType.Express, TakeawayWebFragment.class), expressLink, "Express");
        // For eco mart, the expected prefix is HKTV_ECOMART_PAGE rather than the link, so the
        // screen loads its configured page.
        loads(open(main, "http://127.0.0.6:" + sPort + "/", DeeplinkType.Ecomart, EcoMartWebViewFragment.class),
                HKTVmallHostConfig.HKTV_ECOMART_PAGE, "EcoMart");

        // the request form's screen posts its link with the shopper's token and the page to return to
        String everutsLink = "http://127.0.0.7:" + sPort + "/pages/everuts";
        open(main, everutsLink, DeeplinkType.Everuts, EverutsWebViewFragment.class);
        // sUrl is static on the shadow and stays null until the screen posts; waitFor polls until
        // it is set.
        waitFor(() -> PostingWebView.sUrl != null);
        assertEquals(everutsLink, PostingWebView.sUrl);
        // The body is form-encoded, and the leading "?" lets Uri.parse read it as a query so its
        // parameter names can be listed.
        assertTrue(Uri.parse("?" + new String(PostingWebView.sBody, StandardCharsets.UTF_8)).getQueryParameterNames().contains("occ_token"));
        // The captured post is sent again by hand with the same body, so the server's reply to it
        // can be checked.
        HttpURLConnection post = (HttpURLConnection) new URL(PostingWebView.sUrl).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(PostingWebView.sBody);
        String html = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("Product Requests"));
    }

    /** Executes the link, which the parser must give the type, and waits for its screen on top of the content. */
    private static <T extends HKTVFragment> T open(MainActivity main, String link, DeeplinkType type, Class<T> screen) throws Exception {
        DeeplinkParser parser = DeeplinkParser.Parse(link);
        assertEquals(link, type, parser.getType());
        assertTrue(link, DeeplinkExecutor.Create(main, parser).execute());
        // Shares top's wait and its failure message.
        return top(screen);
    }

    private static <T extends HKTVFragment> T top(Class<T> screen) throws Exception {
        try {
            // Both the class and a created view are required, because the callers read getView()
            // next.
            waitFor(() -> screen.isInstance(FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER))
                    && FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getView() != null);
        } catch (AssertionError e) {
            // The message names the expected class and the fragment that was on top instead.
            throw new AssertionError(screen.getSimpleName() + ", not " + FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER), e);
        }
        return screen.cast(FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER));
    }

    /** The screen's web view asks for the page (Robolectric's loads nothing), which the stand-in serves with the title. */
    private static void loads(HKTVFragment screen, String page, String title) throws Exception {
        // A one-element array lets the lambda store the web view it finds, because a lambda cannot
        // assign a local variable.
        WebView[] web = new WebView[1];
        // The wait covers both finding the web view and its first load request, since the web view
        // can appear after the fragment's own view exists.
        waitFor(() -> (web[0] = webView(screen.getView())) != null && shadowOf(web[0]).getLastLoadedUrl() != null);
        String asked = shadowOf(web[0]).getLastLoadedUrl();
        assertTrue(asked, asked.startsWith(page));
        // The URL is fetched with a plain GET, and the page must contain the exact title element.
        String html = new String(new URL(asked).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<title>" + title + "</title>"));
    }

    /** The web view in a screen's views (the sub-app screens and the game screens keep theirs in a layout of their own). */
    public static WebView webView(View view) {
        // Depth-first search: the view itself first, then each child in order; the first web view
        // found wins, and null means the tree has none.
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
