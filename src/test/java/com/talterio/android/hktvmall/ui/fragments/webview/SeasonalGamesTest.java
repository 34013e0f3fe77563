/*
 * Signs in, taps the floating overlay button, and checks that the CNY2019GameWebFragment's web
 * view asks for the lunar new year page and that the page has its heading. It then opens the 2023
 * thankful game twice, once through a redirect link that carries the game's address and once
 * through the address itself, checking the parser's DeeplinkType each time. After each open,
 * thankfulGame takes the URL and form body the PostingWebView shadow captured and replays the POST
 * without following redirects. It checks that the Location is the page named in the body, then
 * fetches that page with the returned cookie. The static PostingWebView.sUrl is cleared before
 * each open, so each wait sees only the newest post.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkType;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.cny2019.CNY2019GameWebFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginTest;
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.EWalletPageTest.PostingWebView;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The seasonal games' links, in one start, signed in: the menu bar's floating button opens the lunar new
 * year game on its page; a promo link to the 2023 thankful game and a link of the game's path from the web each open
 * that game, whose page the browser reaches through the web login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PostingWebView.class)
public class SeasonalGamesTest {

    /**
     * The server's port; base and every expected page address are built from it.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-seasonal-games.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    /**
     * Signs out after each test, undoing the logIn that the test performs.
     */
    @After
    public void logOut() throws Exception {
        LoginTest.logOut();
    }

    @Test
    public void theGamesLinksOpenTheirPages() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        StandInProcess.logIn("amy.chan@example.com", "Rice&Tea42");
        String base = "http://127.0.0.1:" + sPort + "/";

        View button = main.findViewById(R.id.ivOverlayButtonBackground);
        waitFor(button::isShown);
        LoginTest.tap(button);
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof CNY2019GameWebFragment);
        // The game screen's WebView has the id wvAccount; its shadow records the URL that the
        // screen asks it to load.
        WebView cny = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getView().findViewById(R.id.wvAccount);
        waitFor(() -> shadowOf(cny).getLastLoadedUrl() != null);
        assertTrue(shadowOf(cny).getLastLoadedUrl(), shadowOf(cny).getLastLoadedUrl().startsWith(base + "pages/lunar-new-year-game"));
        // A null cookie sends the request with no Cookie header.
        assertTrue(get(shadowOf(cny).getLastLoadedUrl(), null).contains("<h1>Lunar New Year Game</h1>"));

        String game = base + "pages/thankful-game-2023";
        // Without this reset, a value left by an earlier post would let the wait in thankfulGame
        // pass before the new screen has posted.
        PostingWebView.sUrl = null;
        // URLEncoder turns the game address into one query value, so its ':' and '/' are not read
        // as part of the redirect link's own structure.
        open(main, base + "hktv/en/redirect?url=" + URLEncoder.encode(game, "UTF-8"), DeeplinkType.NOV_GAME_2023);
        thankfulGame(game);
        open(main, game, DeeplinkType.NOV_GAME_2023_FROM_WEB);
        thankfulGame(game);
    }

    /** Executes the link, which the parser must give the type. */
    private static void open(MainActivity main, String link, DeeplinkType type) {
        DeeplinkParser parser = DeeplinkParser.Parse(link);
        assertEquals(link, type, parser.getType());
        assertTrue(link, DeeplinkExecutor.Create(main, parser).execute());
    }

    /** The 2023 game's screen posts the token to the web login, which sends it on to the game's page; the page as the browser then gets it. */
    private static void thankfulGame(String game) throws Exception {
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof ThankfulGame2023WebViewFragment
                && PostingWebView.sUrl != null);
        // Same "?" trick as elsewhere: the form body becomes a query, so its URL field comes back
        // decoded.
        String page = Uri.parse("?" + new String(PostingWebView.sBody, StandardCharsets.UTF_8)).getQueryParameter("URL");
        assertTrue(page, page.startsWith(game));
        HttpURLConnection login = (HttpURLConnection) new URL(PostingWebView.sUrl).openConnection();
        // Redirects are not followed, so the Location header of the login response itself can be
        // read; a followed redirect would expose the final page's headers instead.
        login.setInstanceFollowRedirects(false);
        login.setDoOutput(true);
        login.getOutputStream().write(PostingWebView.sBody);
        // Reading a header sends the request; the login must redirect to exactly the page named in
        // the posted body.
        assertEquals(page, login.getHeaderField("Location"));
        // The login's Set-Cookie value goes back as the Cookie header; if several cookies are set,
        // getHeaderField returns only the last one.
        assertTrue(get(page, login.getHeaderField("Set-Cookie")).contains("<h1>Thankful Game 2023</h1>"));
        // Cleared again, so the next open's wait waits for a new post.
        PostingWebView.sUrl = null;
    }

    /**
     * Plain GET that decodes the whole response as UTF-8, adding a Cookie header only when one is
     * given.
     */
    private static String get(String url, String cookie) throws Exception {
        HttpURLConnection get = (HttpURLConnection) new URL(url).openConnection();
        if (cookie != null) get.setRequestProperty("Cookie", cookie);
        return new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
