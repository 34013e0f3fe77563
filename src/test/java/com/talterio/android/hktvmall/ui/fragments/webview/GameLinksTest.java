/*
 * Opens four game links in one activity through LinkedScreen.open and checks each one with opens.
 * For each link it waits until the given fragment type is on top of the given container and its
 * web view has been asked for a URL. That URL must start with the server's address plus the
 * expected path, so a query such as campaign or round has to carry over from the link. The test
 * then fetches that page over HTTP and expects the game's h1 heading. StandInProcess starts once
 * before the class and stops once after it, so every call shares sPort.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import static com.talterio.android.hktvmall.bg.utils.deeplink.SubAppLinksTest.webView;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.talterio.android.hktvmall.ui.activities.LinkedScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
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
 * In one start, the game links open their games' pages, the stand-in's: the 2019 thankful game's in the web
 * view, the lucky draw's, the mini game's and the bubble game's over the screen, each with what follows its link's path.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLinksTest {

    /**
     * The server's port, set in startStandIn and used for both the links and the expected page
     * addresses.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-game-links.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void gameLinksOpenTheirGames() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        // The thankful game opens in the logon container, while the other three open in the ninja
        // overlay container.
        opens(main, "/thankful-game-2019", ContainerUtils.S_LOGON_CONTAINER, UniversalWebViewFragment.class,
                "/pages/thankful-2019", "Thankful Game");
        opens(main, "/lucky-draw-game?campaign=autumn", ContainerUtils.S_NINJAOVERLAY_CONTAINER, LuckyDrawWebViewFragment.class,
                "/pages/lucky-draw?campaign=autumn", "Lucky Draw");
        opens(main, "/mini-game", ContainerUtils.S_NINJAOVERLAY_CONTAINER, TransparentGameWebViewFragment.class,
                "/pages/mall-dollar-rain", "Mall Dollar Rain");
        opens(main, "/bubble-game?round=2", ContainerUtils.S_NINJAOVERLAY_CONTAINER, BubbleGameWebViewFragment.class,
                "/pages/bubble?round=2", "Bubble Game");
    }

    /** Opens the link; its game screen loads the stand-in's page, whose heading is the game's. */
    private static void opens(MainActivity main, String link, FragmentContainer container, Class<? extends HKTVFragment> screen,
                              String page, String heading) throws Exception {
        assertTrue(link, LinkedScreen.open(main, sPort, link));
        // Waits for both the fragment type and a non-null view, because webView below searches
        // that view for the WebView.
        waitFor(() -> screen.isInstance(FragmentUtils.findTopmostFragment(container))
                && FragmentUtils.findTopmostFragment(container).getView() != null);
        // webView, from SubAppLinksTest, takes the screen's root view and returns the WebView
        // inside it.
        WebView webView = webView(FragmentUtils.findTopmostFragment(container).getView());
        // Robolectric's shadow records the URL handed to the WebView but fetches nothing, so the
        // test waits until a URL has been recorded.
        waitFor(() -> shadowOf(webView).getLastLoadedUrl() != null);
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(link + " loaded " + url, url.startsWith("http://127.0.0.1:" + sPort + page));
        // The test fetches the page itself, since the WebView loads nothing, and decodes it as
        // UTF-8 before looking for the heading.
        String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<h1>" + heading + "</h1>"));
    }
}
