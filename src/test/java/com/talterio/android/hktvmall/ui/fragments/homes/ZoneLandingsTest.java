package com.talterio.android.hktvmall.ui.fragments.homes;

import static org.junit.Assert.assertFalse;

import com.talterio.android.hktvmall.ui.activities.LinkedScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.util.Arrays;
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
        // All links are opened in this one start, each on top of the page the last one left.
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
                {"homenfamily", "Home & Family Picks", "HomeChef - Air Fryer 4L", "$499.00"},
                {"pets", "Pets Picks", "Purr Feast - Salmon Cat Food 2kg", "$138.00"},
                {"sportsntravel", "Sports & Travel Picks", "Roam - Yoga Mat 6mm", "$159.00"},
                {"mothernbaby", "Mother & Baby Picks", "Little Nest - Baby Wipes 80 x 6", "$85.00"},
                {"toysnbooks", "Toys & Books Picks", "Story Tree - Building Blocks 500 pcs", "$249.00"},
                {"personalcarenhealth", "Personal Care & Health Picks", "Well Day - Electric Toothbrush", "$329.00"},
                {"macau", "Macau Picks", "Lotus Bakery - Almond Cakes 12 pcs", "$68.00"},
                // the landmarks landing: its featured category, its advance promotion box's products and its brands
                {"thirteenlandmarks", "Landmark Bakeries", "Egg Rolls Gift Box", "$148.00", "Harbour Bakery"},
        };
        for (String[] zone : zones) {
            // The page on top before the link opens, so the new page can be told from it.
            HKTVFragment before = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
            LinkedScreen.open(main, sPort, "/hktv/en/" + zone[0]);
            // the page the link opened on top of the one before (the supermarket's link shows the start's page again)
            boolean reused = zone[0].equals("supermarket");
            Set<String> seen = LinkedScreen.scrollUntilShown(() -> {
                HKTVFragment top = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
                // Parsed as top == null || (top == before && !reused). No view is given while
                // nothing is on top, or while the old page still is, unless the supermarket's page
                // is expected to come back.
                return top == null || top == before && !reused ? null : top.getView();
            }, Arrays.copyOfRange(zone, 1, zone.length));
            // a zone's page holds its own products only
            if (!zone[0].equals("supermarket")) {
                // Jasmine Rice is the supermarket's product. Finding it on another zone's page
                // means that page showed the supermarket's content.
                assertFalse(zone[0] + " shows " + seen, seen.stream().anyMatch(t -> t.contains("Jasmine Rice")));
            }
        }
    }
}
