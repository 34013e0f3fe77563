package com.talterio.android.hktvmall.ui.fragments.homes;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The zone landings, each opened by its link in one start, one after another, as DeeplinkExecutor opens a link: each
 * shows its own zone's content from the stand-in (its category, its products with their prices, its promotions).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class ZoneLandingsTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-zones.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void eachZoneLinkShowsItsZonesContent() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        // link, then what its page shows as the user scrolls down it (the promotion rows and waterfalls show
        // "brand - name", then the promotion price)
        String[][] zones = {
                {"supermarket", "Golden Field - Jasmine Rice 5kg", "$79.00"},
                {"housewares", "Housewares Picks", "Iron Cook - Non-stick Frying Pan 28cm", "$199.00"},
                {"beautynhealth", "Skincare", "Dew Lab - Hydrating Face Cream 50ml", "$138.00"},
                {"fashion", "Tops & Bags", "Plain Thread - Cotton Crew T-Shirt", "$79.00"},
                {"deals", "Today's Deals", "Soft Loop - Bath Towel Set of 4", "$99.00"},
                {"gadgetsandelectronics", "Audio & Power", "Sonic Bay - Wireless Earbuds", "$399.00"},
                {"homenfamily/promotions", "Pantry Deals", "Home & Family Picks", "Macau Picks"},
        };
        for (String[] zone : zones) {
            Set<String> seen = open(main, "/hktv/en/" + zone[0], Arrays.copyOfRange(zone, 1, zone.length));
            // a zone's page holds its own products only
            if (!zone[0].equals("supermarket")) {
                assertFalse(zone[0] + " shows " + seen, seen.stream().anyMatch(t -> t.contains("Jasmine Rice")));
            }
        }
    }

    /**
     * Executes the link from the start and scrolls down the page it opens until all the texts have shown; returns what
     * the page showed.
     */
    static Set<String> open(MainActivity main, String path, String... texts) throws InterruptedException {
        DeeplinkExecutor.Create(main, DeeplinkParser.Parse("http://127.0.0.1:" + sPort + path)).execute();
        Set<String> seen = new LinkedHashSet<>();
        int[] step = {0};
        try {
            waitFor(() -> {
                HKTVFragment top = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
                if (top == null || top.getView() == null) {
                    return false;
                }
                seen.addAll(StandInProcess.texts(top.getView()));
                seen.addAll(ComposeScreen.texts(top.getView()));
                scroll(top.getView(), step[0]++);
                ComposeScreen.scrollDown(top.getView());
                return Arrays.stream(texts).allMatch(t -> seen.stream().anyMatch(s -> s.contains(t)));
            });
        } catch (AssertionError e) {
            throw new AssertionError(path + " showed " + seen + ", not all of " + Arrays.toString(texts), e);
        }
        return seen;
    }

    /** Moves every list under the view to its next row (from the top again after its last), as a user scrolls. */
    static void scroll(View view, int step) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            ((RecyclerView) view).scrollToPosition(step % ((RecyclerView) view).getAdapter().getItemCount());
        } else if (view instanceof AbsListView && ((AbsListView) view).getCount() > 0) {
            ((AbsListView) view).setSelection(step % ((AbsListView) view).getCount());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i), step);
            }
        }
    }
}
