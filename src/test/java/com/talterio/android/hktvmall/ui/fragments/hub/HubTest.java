package com.talterio.android.hktvmall.ui.fragments.hub;

import static org.junit.Assert.assertFalse;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static com.talterio.android.hktvmall.ui.fragments.logons.LoginTest.tap;

import android.app.Fragment;

import androidx.viewpager.widget.ViewPager;

import com.talterio.android.hktvlib.config.HKTVLibHostConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.enums.ExploreHubType;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginTest;
import com.talterio.android.hktvmall.ui.fragments.products.ProductDetailFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * From the start, signed in: the shopper views a product, then the menu bar's hub tab opens the hub, whose first tab
 * recommends the viewed product's neighbours, and whose personal coupon tab lists the shopper's coupons.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class HubTest {

    private static int sPort;
    /** The product page revamp's group as the stand-in's config names it (the shopper is in it), put back after the test. */
    private static String sPdpRevampGroup;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-hub.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @After
    public void logOut() throws Exception {
        // Puts back the group saved by the test. It runs before the logout so the next test starts
        // with the config value it found.
        HKTVLibHostConfig.PDP_REVAMP_CUSTOMER_GROUP = sPdpRevampGroup;
        LoginTest.logOut();
    }

    @Test
    public void theHubRecommendsForTheViewedProductAndListsTheShoppersCoupons() throws Exception {
        MainActivity main = LoginTest.logIn(sPort);
        // a shopper outside the product page revamp's pilot group gets the product page that keeps what was viewed
        sPdpRevampGroup = HKTVLibHostConfig.PDP_REVAMP_CUSTOMER_GROUP;
        HKTVLibHostConfig.PDP_REVAMP_CUSTOMER_GROUP = "pdpRevampPilot";
        DefaultShowProductHandlerExtKt.openPdpBySkuId("S0002", main);
        waitFor(() -> top(ContainerUtils.S_CONTENT_CONTAINER) instanceof ProductDetailFragment
                && texts(top(ContainerUtils.S_CONTENT_CONTAINER).getView()).toString().contains("Egg Noodles 400g"));
        // Leaves the product page before the menu bar's hub tab is tapped.
        main.onBackPressed();

        tap(main.findViewById(R.id.rlMenu3));
        // the hub opens on its recommendation tab: the viewed noodles' store-mate, with its price
        waitFor(() -> top(ContainerUtils.S_NINJAOVERLAY_CONTAINER) instanceof HubFragment
                && tab(ExploreHubType.PRODUCT_RECOMMENDATION).containsAll(List.of("Golden Field - Jasmine Rice 5kg", "$79.00")));
        // the coupon tab shows for a shopper who holds coupons: the available ones, with their codes
        tap(main.findViewById(R.id.llPCTitle));
        waitFor(() -> tab(ExploreHubType.PERSONAL_VOUCHER).containsAll(List.of("$20 off rice", "RICE20", "10% off tea", "TEA10")));
        // Checked once, after the wait above has shown the coupon page with its available coupons;
        // SNACK5 must not be among them.
        assertFalse(tab(ExploreHubType.PERSONAL_VOUCHER).contains("SNACK5"));
    }

    /** The texts of the tab's list, when the hub shows the tab's page. */
    private static List<String> tab(ExploreHubType type) {
        // The hub sits in the ninja overlay container. Callers call this only once the hub is
        // known to be on top, so the view is there.
        ViewPager pager = top(ContainerUtils.S_NINJAOVERLAY_CONTAINER).getView().findViewById(R.id.vpContent);
        int list = type == ExploreHubType.PERSONAL_VOUCHER ? R.id.rvPersonalCoupon : R.id.rvRecentlyViewedRecommendations;
        // An empty list while the pager shows another page makes waitFor keep polling until the
        // tab's own page is current, rather than reading the list of a page that is off screen.
        return pager.getCurrentItem() == type.mPageIndex ? texts(pager.findViewById(list)) : List.of();
    }

    private static Fragment top(FragmentContainer container) {
        return FragmentUtils.findTopmostFragment(container);
    }
}
