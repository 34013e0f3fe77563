/*
 * Signs in and then drives four entries in order, all in one activity. The first types "rice" into
 * the search panel and scrolls the results until the request-form cell shows, then clicks it. It
 * then checks the URL and body that the PostingWebView shadow captured and replays that POST to
 * read the form. Next, a zone switch and clickArrowAbove open the KOC live page, which page
 * fetches. A live-detail deeplink must then show the show's texts. Last, a my-list store link
 * follows and then unfollows a store through confirm. find and cell search the shown views
 * depth-first, and each step begins from the screens the previous step left.
 */
package com.talterio.android.hktvmall.ui.fragments.webview;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultSwitchZoneHandler;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.algoliasearch.AlgoliaSearchPanelFragment;
import com.talterio.android.hktvmall.ui.fragments.liveStreet.LiveDetailsPageFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginTest;
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.account.EWalletPageTest.PostingWebView;
import com.talterio.android.hktvmall.ui.fragments.pageslanding.landing.PagesLandingV2Fragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListStore.MyListStoreFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MyListFollowedCellView;
import com.talterio.android.hktvmall.ui.views.hktv.custom.MyListPendingFollowedCellView;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import kotlin.jvm.functions.Function0;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The KOC site, a live show's details, my list's store follows and the search's request form, in one start,
 * signed in: the request-form cell after a search's results opens the request form for the keyword, signed in through
 * the mall's web services; the live zone's see-all arrow opens the KOC site's live page, with the shows on air; a
 * live-detail link opens the show's page; on my list's stores a pending store is followed, then unfollowed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp", shadows = PostingWebView.class)
public class KocLiveFollowTest {

    /**
     * The server's port; the my-list link and the expected request-form URL are both built from
     * it.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-koc-live-follow.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void theEntriesOpenTheirPages() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        // Every later step relies on this sign-in, since the request form, follows and my list
        // need a signed-in user.
        StandInProcess.logIn("amy.chan@example.com", "Rice&Tea42");

        // a search for rice: the request-form cell after its results opens the form, posted to the mall's web services
        View screen = main.getWindow().getDecorView();
        // Waits until the start screen shows a known text before the search bar is tapped.
        waitFor(() -> texts(screen).contains("Rice & Noodles"));
        screen.findViewById(R.id.llContentMenuSearchBar).performClick();
        // An array, so the lambda can keep the input box it finds.
        EditText[] box = new EditText[1];
        waitFor(() -> (box[0] = screen.findViewById(R.id.search_panel_searchbox_input)) != null && box[0].isShown());
        box[0].setText("rice");
        String request = main.getString(R.string.everuts_request_form_button);
        // The counter lives outside the lambda, so each poll scrolls one position further and
        // wraps with the modulo; with 5 items, the polls scroll to 0, 1, 2, 3, 4, 0 and so on.
        int[] row = {0};
        waitFor(() -> {
            RecyclerView results = screen.findViewById(R.id.rvSearchProduct);
            if (FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof AlgoliaSearchPanelFragment) {
                // The search action is sent on every poll while AlgoliaSearchPanelFragment is
                // still the top content fragment, so it is repeated until the results screen
                // replaces the panel.
                box[0].onEditorAction(EditorInfo.IME_ACTION_SEARCH); // once the panel takes it
            }
            // Returns false while there are no items, which also keeps the modulo on the next line
            // from dividing by zero.
            if (results == null || results.getAdapter() == null || results.getAdapter().getItemCount() == 0) return false;
            results.scrollToPosition(row[0]++ % results.getAdapter().getItemCount());
            return ComposeScreen.texts(results).contains(request);
        });
        ComposeScreen.click(screen.findViewById(R.id.rvSearchProduct), request);
        // PostingWebView.sUrl is static and set when the shadowed WebView posts, so the wait
        // passes only after the request-form screen has posted.
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof EverutsRequestFormWebViewFragment
                && PostingWebView.sUrl != null);
        assertEquals(HKTVmallHostConfig.WEBVIEW_EVERUTS_HYBRIS_WEB_SERVICE_ENDPOINT, PostingWebView.sUrl);
        // The body is form-encoded; putting "?" in front lets Uri.parse read it as a query, so
        // getQueryParameter returns the URL value decoded.
        Uri body = Uri.parse("?" + new String(PostingWebView.sBody, StandardCharsets.UTF_8));
        assertTrue(body.toString(), body.getQueryParameter("URL").startsWith("http://127.0.0.7:" + sPort + "/pages/everuts/request-form?"));
        // Replays the captured POST to the same endpoint and expects the form page back, with the
        // keyword filled in as a field value.
        HttpURLConnection post = (HttpURLConnection) new URL(PostingWebView.sUrl).openConnection();
        post.setDoOutput(true);
        post.getOutputStream().write(PostingWebView.sBody);
        String form = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(form, form.contains("<title>Product Requests</title>") && form.contains("value=\"rice\""));

        // the live zone: its VOD list's see-all arrow opens the KOC site's live page
        new DefaultSwitchZoneHandler(main).setArgument(18).run();
        PagesLandingV2Fragment[] live = new PagesLandingV2Fragment[1];
        LiveShowCardSliderView[] slider = new LiveShowCardSliderView[1];
        // The condition assigns live[0] and slider[0] as it goes, so both are set once it holds;
        // the slider must be shown and contain the expected show title.
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof PagesLandingV2Fragment
                && (live[0] = (PagesLandingV2Fragment) FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER)).getView() != null
                && !ComposeScreen.nodes(live[0].getView(), false).isEmpty() // lays the page out
                && (slider[0] = find(live[0].getView(), LiveShowCardSliderView.class)) != null && texts(slider[0]).contains("Cooking with Chef Wong"));
        clickArrowAbove(live[0].getView(), slider[0]);
        // page waits for KOCWebViewFragment on top, checks that the address begins with the KOC
        // page plus "live", and returns the fetched HTML.
        assertTrue(page(KOCWebViewFragment.class, HKTVmallHostConfig.HKTV_KOC_PAGE + "live").contains("<li>Cooking with Chef Wong - Chef Wong</li>"));

        // a live-detail link (as the details page shares it): the show's page, with the follow status of its streamer
        assertTrue(DeeplinkExecutor.Create(main, DeeplinkParser.Parse("https://localhost/livedetail?componentId=5003&userUuid=u-kitchen-01")).execute());
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof LiveDetailsPageFragment
                && ComposeScreen.texts(FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getView()).containsAll(List.of(
                "Tomorrow's Skincare Talk", "Hosted by Dr. Lam", main.getString(R.string.live_details_page_is_following))));

        // my list's stores: the pending Snack Shack is followed, then unfollowed
        assertTrue(DeeplinkExecutor.Create(main, DeeplinkParser.Parse("http://127.0.0.1:" + sPort + "/hktv/en/mylist/store")).execute());
        // My list's stores open in the ninja overlay container, not the content container.
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER) instanceof MyListStoreFragment
                && cell(MyListPendingFollowedCellView.class, "Snack Shack") != null);
        // Following moves the store from a pending cell to a followed cell, so the wait checks
        // that both changes have happened.
        confirm(cell(MyListPendingFollowedCellView.class, "Snack Shack"));
        waitFor(() -> cell(MyListFollowedCellView.class, "Snack Shack") != null && cell(MyListPendingFollowedCellView.class, "Snack Shack") == null);
        confirm(cell(MyListFollowedCellView.class, "Snack Shack"));
        // The wait also requires Pantry Corner's followed cell, so it passes only when the list is
        // shown again with the remaining store, not while it is empty.
        waitFor(() -> cell(MyListFollowedCellView.class, "Snack Shack") == null && cell(MyListFollowedCellView.class, "Pantry Corner") != null);
    }

    /** The screen on top of the content: its web view asks for the page (Robolectric loads nothing), which the stand-in serves. */
    private static String page(Class<?> screen, String url) throws Exception {
        // Waits until three things hold: the screen type is on top, a shown WebView is found in
        // its view, and the shadow has recorded a URL.
        WebView[] web = new WebView[1];
        waitFor(() -> screen.isInstance(FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER))
                && (web[0] = find(FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getView(), WebView.class)) != null
                && shadowOf(web[0]).getLastLoadedUrl() != null);
        String asked = shadowOf(web[0]).getLastLoadedUrl();
        assertTrue(asked, asked.startsWith(url));
        // Fetches the recorded address from the server, since the WebView itself loads nothing.
        return new String(new URL(asked).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Taps the button without text that stands nearest above the view in the Compose screen (a list's see-all arrow). */
    private static void clickArrowAbove(View compose, View view) {
        // Converts the view's window position into the Compose root's space: with the slider at y
        // 900 and the root at y 100, a node qualifies if its bottom is at most 801, and the
        // qualifying clickable node without text that has the largest bottom wins.
        int[] at = new int[2], root = new int[2];
        view.getLocationInWindow(at);
        compose.getLocationInWindow(root);
        SemanticsNode arrow = null;
        for (SemanticsNode node : ComposeScreen.nodes(compose, true)) {
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && ComposeScreen.texts(node).isEmpty()
                    && node.getBoundsInRoot().getBottom() <= at[1] - root[1] + 1
                    && (arrow == null || node.getBoundsInRoot().getBottom() > arrow.getBoundsInRoot().getBottom())) {
                arrow = node;
            }
        }
        // Fails when no node qualifies; otherwise the next line calls the node's onClick lambda
        // directly as a Kotlin Function0, with no touch event.
        assertTrue("no button above the list", arrow != null);
        ((Function0<?>) arrow.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction()).invoke();
    }

    /** The shown cell of my list's stores with the store's name. */
    private static <T extends View> T cell(Class<T> type, String store) {
        // Searches the top fragment of the ninja overlay container for a shown view of the type
        // with the store's name.
        return find(FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER).getView(), type, store);
    }

    /** Taps the cell's button (follow, unfollow) and its dialog's OK. */
    private static void confirm(View cell) throws Exception {
        LoginTest.tap(cell.findViewById(R.id.tvMyListStoreCellButton));
        // Waits for the latest dialog to be showing and to have its btnRight before the confirming
        // tap.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btnRight) != null);
        LoginTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnRight));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        return find(view, type, null);
    }

    /**
     * Pre-order depth-first search that returns the first match, checking the view before its
     * children. isShown requires the view and its ancestors to be visible. A text must equal one
     * of the texts that texts gathers.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && view.isShown() && (text == null || texts(view).contains(text))) {
            return type.cast(view);
        }
        // The instanceof check in the loop condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
