package com.talterio.android.hktvmall.ui.fragments.homes;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talterio.android.hktvmall.R;

import com.talterio.android.hktvmall.ui.activities.LinkedScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginTest;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The shopper outside the pilot groups of the pages landing (finance, deals, gadgets): each zone's link opens the
 * older landing, with the stand-in's content (the insurance plans; the products on offer; the zone's promotion); outside
 * the home revamp's group, the home button opens the zone screen with the stand-in's shortcuts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class OlderLandingsTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-olderlandings.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @After
    public void logOut() throws Exception {
        // Runs even when the test fails, so the login made here never carries into other tests.
        LoginTest.logOut();
    }

    @Test
    public void theOutsidersZoneLinksOpenTheOlderLandings() throws Exception {
        MainActivity main = LoginTest.logIn(sPort, "ken.lau@example.com", "Noodle&Soup9");
        main.onBackPressed(); // the More menu the login was made from
        // The More menu sits in the overlay container. The links are opened only once it is empty,
        // so its pages don't cover the landings.
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER) == null);
        // Each row holds the link's path under /hktv/en/, the page class it must open and the
        // texts that page must show.
        Object[][] zones = {
                {"finance", FinanceLandingFragment.class, new String[]{"Extended Warranty 2 Years"}},
                {"deals", SaleLandingV2Fragment.class, new String[]{"Soft Loop - Bath Towel Set of 4", "$99.00", "Sonic Bay - Wireless Earbuds"}},
                {"gadgetsandelectronics", GadgetsLandingFragment.class, new String[]{"Gadgets & Electronics Picks", "Sonic Bay - Wireless Earbuds", "$399.00"}},
        };
        for (Object[] zone : zones) {
            LinkedScreen.open(main, sPort, "/hktv/en/" + zone[0]);
            LinkedScreen.scrollUntilShown(() -> {
                HKTVFragment top = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
                // Until the expected page is on top, this gives no view, so texts from the page
                // before can't count.
                return ((Class<?>) zone[1]).isInstance(top) ? top.getView() : null;
            }, (String[]) zone[2]);
        }
        // the content menu bar's home button: the zone screen, with the stand-in's shortcuts
        View home = ContainerUtils.S_CONTENT_CONTAINER.getContentMenuBar().findViewById(R.id.btnNavHome);
        // The button must be visible before it is tapped.
        assertTrue(home.isShown());
        LoginTest.tap(home);
        View zoneScreen = main.findViewById(R.id.flZoneScreen);
        waitFor(() -> zoneScreen.isShown() && texts(zoneScreen).contains("Drinks"));
    }
}
