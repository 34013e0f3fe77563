/*
 * Drives one MainActivity from the landing's search bar into the search panel, types a keyword,
 * and taps each sub-app row in turn. tap waits for the panel and clicks the row until the wanted
 * screen tops the content container. loads reads the URL that screen's web view asked for, then
 * backs out to the panel so the next row can be tapped. The express and eco mart URLs are fetched
 * from the StandInProcess server. The request form's post, caught by PostingWebView, is replayed
 * as a real POST.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

import static com.talterio.android.hktvmall.bg.utils.deeplink.SubAppLinksTest.webView;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.EWalletPageTest.PostingWebView;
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
 * The search panel's rows that search the sub-apps' sites, in one start: the landing's search bar opens the
 * panel, a keyword is typed, and each row in turn opens its site's screen on that site's search page for the keyword
 * (the express site's and the eco mart's matching products; the request form's page, posted with the shopper's token).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class SearchInSubAppsTest {

    /**
     * Port returned by StandInProcess.start, set once before the test and used for every expected
     * URL in the class.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // The argument names this class's log file; the port must exist before startMainActivity
        // can point the app at it.
        sPort = StandInProcess.start("standin-search-subapps.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void eachRowOpensItsSitesSearchForTheKeyword() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        View screen = main.getWindow().getDecorView();
        // A category label from the server's data being on screen shows the landing is bound
        // before its search bar is clicked.
        waitFor(() -> texts(screen).contains("Rice & Noodles"));
        screen.findViewById(R.id.llContentMenuSearchBar).performClick();
        // The one-element array lets the lambda keep the input it finds; the wait ends only when
        // the input exists and is shown, so setText reaches the visible panel.
        EditText[] box = new EditText[1];
        waitFor(() -> (box[0] = screen.findViewById(R.id.search_panel_searchbox_input)) != null && box[0].isShown());
        box[0].setText("rice");

        // Each row's URL is taken before the next tap, because loads returns to the panel, which
        // tap then waits for.
        String express = loads(main, tap(main, R.id.tvSearchInExpress, TakeawayWebFragment.class));
        assertTrue(express, express.startsWith("http://127.0.0.4:" + sPort + "/pages/express/search?keyword=rice"));
        assertLists(express);

        String ecomart = loads(main, tap(main, R.id.tvSearchInEcomart, EcoMartWebViewFragment.class));
        // The eco mart's base comes from HKTVmallHostConfig, and its keyword travels in a
        // parameter named result.
        assertTrue(ecomart, ecomart.startsWith(HKTVmallHostConfig.HKTV_ECOMART_PAGE + "search/result?result=rice"));
        assertLists(ecomart);

        // the request form's screen posts the link, its query (the keyword) in the body with the shopper's token
        tap(main, R.id.tvSearchInEveruts, EverutsWebViewFragment.class);
        // PostingWebView, installed through the class's @Config shadows, holds the last posted URL
        // and body in static fields; the wait ends once the post has happened.
        waitFor(() -> PostingWebView.sUrl != null);
        assertEquals("http://127.0.0.7:" + sPort + "/pages/everuts/search", PostingWebView.sUrl);
        // Prefixing "?" lets Uri.parse read the form-encoded body as a query, so getQueryParameter
        // decodes each field; a body of keyword=rice&occ_token=... gives keyword "rice".
        Uri body = Uri.parse("?" + new String(PostingWebView.sBody, StandardCharsets.UTF_8));
        assertEquals("rice", body.getQueryParameter("keyword"));
        // Only the token's presence is checked, not its value.
        assertTrue(body.getQueryParameterNames().contains("occ_token"));
        // The shadowed web view loads nothing, so the same body is posted by hand to check that
        // the served page echoes the keyword.
        HttpURLConnection post = (HttpURLConnection) new URL(PostingWebView.sUrl).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(PostingWebView.sBody);
        String html = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<title>Product Requests</title>") && html.contains("<p>rice</p>"));
    }

    /** Taps the panel's row (once the typed keyword has reached the panel) and waits for its screen on top of the content. */
    private static <T extends HKTVFragment> T tap(MainActivity main, int row, Class<T> screen) throws Exception {
        // First wait: the panel is on top and the row is shown, so the click reaches the panel
        // that holds the typed keyword.
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof AlgoliaSearchPanelFragment
                && main.findViewById(row) != null && main.findViewById(row).isShown());
        // Second wait: on every poll where the panel is still on top, the row is clicked again, so
        // a click that opened nothing is repeated. No click is made once another fragment is on
        // top. The wait ends when a screen of the wanted class is on top with its view created.
        waitFor(() -> {
            if (screen.isInstance(FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER))
                    && FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getView() != null) {
                return true;
            }
            if (FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof AlgoliaSearchPanelFragment) {
                main.findViewById(row).performClick();
            }
            return false;
        });
        // The last poll proved that the top fragment is an instance of screen, so the cast holds.
        return screen.cast(FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER));
    }

    /** The page the screen's web view asks for (Robolectric's loads nothing); then back to the panel. */
    private static String loads(MainActivity main, HKTVFragment screen) throws Exception {
        WebView[] web = new WebView[1];
        // webView from SubAppLinksTest finds the WebView under the screen's view; the wait also
        // needs the shadow to have recorded a load.
        waitFor(() -> (web[0] = webView(screen.getView())) != null && shadowOf(web[0]).getLastLoadedUrl() != null);
        String page = shadowOf(web[0]).getLastLoadedUrl();
        // the express screen's first back, at a page below the site's own, goes to that page (EXPRESS_PAGE); the next leaves
        waitFor(() -> {
            if (FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof AlgoliaSearchPanelFragment) return true;
            main.onBackPressed();
            return false;
        });
        return page;
    }

    /** The stand-in's search page lists the products matching "rice" with their prices, and no other. */
    private static void assertLists(String page) throws Exception {
        // The web view fetched nothing, so the page is read over a plain connection to the same
        // server.
        String html = new String(new URL(page).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<li>Jasmine Rice 5kg $79.00</li>"));
        // Lemon Tea is another of the server's products that doesn't match "rice"; its absence
        // shows that the page filters by the keyword.
        assertFalse(html, html.contains("Lemon Tea"));
    }
}
