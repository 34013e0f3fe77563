package com.talterio.android.hktvmall.ui.fragments.searchs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.LinkedScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.promotion.PromotionCollectionFragment;
import com.talterio.android.hktvmall.ui.fragments.stores.StoreDirectoryFragment;
import com.talterio.android.hktvmall.ui.fragments.stores.StoreEnhancedFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.InAppBrowserFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Links to search results (a keyword, a category, a promotion), a sales collection, a store's page and its search,
 * opened one after another in one start as DeeplinkExecutor opens them: each lists the stand-in's matching products
 * (or promotions), and nothing else; an unknown store shows its offline view, an unknown category no products, and a
 * link with a blank store or category opens in the in-app browser; the store directory lists the stores.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class SearchResultsTest {

    private static int sPort;
    /**
     * Static so show() can open links in the one activity this test runs.
     */
    private static MainActivity sMain;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-searchresults.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void searchLinksAndStorePagesListTheirProducts() throws Exception {
        // One activity for every link below, so each check compares against the screen that was on
        // top before it.
        sMain = StandInProcess.startMainActivity(sPort).get();

        // a keyword with several matches (with one, the app opens its product page)
        Set<String> seen = show("/hktv/en/search?q=egg", SearchResultFragment.class, "Egg Noodles 400g", "$15.90", "Egg Rolls Gift Box");
        // The negative checks run on every text seen while scrolling, so any extra product in the
        // list fails the test.
        assertFalse(seen.toString(), seen.stream().anyMatch(t -> t.contains("Jasmine Rice")));

        seen = show("/hktv/en/c/AA12", SearchResultFragment.class, "Lemon Tea 6 x 250ml", "$21.00", "Sparkling Water 1L");
        assertFalse(seen.toString(), seen.stream().anyMatch(t -> t.contains("Jasmine Rice")));

        seen = show("/hktv/en/promo/P01", SearchResultFragment.class, "Rice and noodles at lower prices", "Jasmine Rice 5kg", "Egg Noodles 400g");
        assertFalse(seen.toString(), seen.stream().anyMatch(t -> t.contains("Lemon Tea")));

        // a sales collection lists its promotions
        show("/hktv/en/sales/WEEKLY", PromotionCollectionFragment.class, "Weekly Sales", "Pantry Deals", "Drinks & Snacks");

        seen = show("/hktv/en/s/S02", StoreEnhancedFragment.class, "Drinks Depot", "Lemon Tea 6 x 250ml", "$21.00");
        assertFalse(seen.toString(), seen.stream().anyMatch(t -> t.contains("Jasmine Rice") || t.contains("Offline store text")));

        // a search in a store (its q is "keyword:sort"): the store's products that match
        seen = show("/hktv/en/s/S01?q=e:relevance", SearchResultFragment.class, "Jasmine Rice 5kg", "Egg Noodles 400g");
        assertFalse(seen.toString(), seen.stream().anyMatch(t -> t.contains("Lemon Tea")));

        // an unknown store: the store page's offline view
        show("/hktv/en/s/S99", StoreEnhancedFragment.class, sMain.getString(R.string.offline_store_text));

        // an unknown category: no products, the empty list's search box
        HKTVFragment before = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
        // Taken before the link opens: the earlier screen may be of the same type, and the wait
        // must not take it for the new one.
        assertTrue(LinkedScreen.open(sMain, sPort, "/hktv/en/c/ZZ99"));
        StandInProcess.waitFor(() -> {
            HKTVFragment top = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
            View box = top instanceof SearchResultFragment && top != before ? top.getView().findViewById(R.id.llSearchBox) : null;
            return box != null && box.isShown();
        });
        // Prices start with "$", so no such text means no product rows at all.
        assertFalse(StandInProcess.texts(FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getView()).stream()
                .anyMatch(t -> t.startsWith("$")));

        // a blank store or category: not a screen of the app, the link opens in the in-app browser
        for (String blank : new String[]{"/hktv/en/s/", "/hktv/en/c/"}) {
            // Both tops are kept: the browser must be a new one, and the content screen must stay
            // the same.
            HKTVFragment content = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
            HKTVFragment browser = FragmentUtils.findTopmostFragment(ContainerUtils.S_BROWSEROVERLAY_CONTAINER);
            assertTrue(blank, LinkedScreen.open(sMain, sPort, blank));
            StandInProcess.waitFor(() -> {
                HKTVFragment top = FragmentUtils.findTopmostFragment(ContainerUtils.S_BROWSEROVERLAY_CONTAINER);
                return top instanceof InAppBrowserFragment && top != browser;
            });
            // A blank link must not change the content container.
            assertSame(blank, content, FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER));
        }

        // the store directory, in the overlay: the stores
        HKTVFragment overlay = FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER);
        // The directory opens in the ninja overlay, so its wait compares against that container's
        // earlier top.
        assertTrue(LinkedScreen.open(sMain, sPort, "/hktv/en/store-directory"));
        LinkedScreen.scrollUntilShown(() -> {
            HKTVFragment top = FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER);
            return top instanceof StoreDirectoryFragment && top != overlay ? top.getView() : null;
        }, "Drinks Depot", "Pantry Corner", "Snack Shack");
    }

    /** Opens the link and reads the screen of the type it opened in the content container, as the user scrolls it. */
    static Set<String> show(String path, Class<? extends HKTVFragment> screen, String... texts) throws InterruptedException {
        // Taken before opening, so a screen of the same type already on top does not end the wait.
        HKTVFragment before = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
        assertTrue(path, LinkedScreen.open(sMain, sPort, path));
        // Returns every text seen while scrolling to the wanted ones, which the callers use for
        // their negative checks.
        return LinkedScreen.scrollUntilShown(() -> {
            HKTVFragment top = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
            return screen.isInstance(top) && top != before ? top.getView() : null;
        }, texts);
    }
}
