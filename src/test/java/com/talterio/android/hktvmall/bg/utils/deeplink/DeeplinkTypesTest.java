/*
 * A local server is started through StandInProcess once before the class's tests and stopped once
 * after them, and its port is kept in sPort. The single test seeds a signed-in account on that
 * port and starts one MainActivity. It then runs every link through open, which parses the link,
 * checks the type, executes the link and waits for the expected fragment class at the top of the
 * given container. shows then polls that fragment's plain view texts and Compose texts until every
 * wanted string appears. All links share the one activity and its fragment containers, so each
 * screen opens on top of what earlier links left there.
 */
package com.talterio.android.hktvmall.bg.utils.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.cart.CartFragmentKt;
import com.talterio.android.hktvmall.ui.fragments.cart.ShareListFragment;
import com.talterio.android.hktvmall.ui.fragments.cashback.CashbackLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.community.ProductAnswerFragment;
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.HotelLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.hub.HubFragment;
import com.talterio.android.hktvmall.ui.fragments.messagecenterRevamp.MessageCentreRevampV2DirectoryFragment;
import com.talterio.android.hktvmall.ui.fragments.more.AmendDeliveryListFragment;
import com.talterio.android.hktvmall.ui.fragments.more.EcouponFragment;
import com.talterio.android.hktvmall.ui.fragments.more.OrderFragment;
import com.talterio.android.hktvmall.ui.fragments.more.OrdersFragment;
import com.talterio.android.hktvmall.ui.fragments.more.VoucherFragment;
import com.talterio.android.hktvmall.ui.fragments.pageslanding.landing.PagesLandingV2Fragment;
import com.talterio.android.hktvmall.ui.fragments.pppStreet.PersonalPriceStreetFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveUserReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListStore.MyListStoreFragment;
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.MyListTabFragmentKt;
import com.talterio.android.hktvmall.ui.fragments.thankfulGame2020.ThankfulStampGameMapFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Shop links of the types that used to fall to the in-app browser, executed one after another in one start as the app
 * executes a deeplink, open their native screens: the cart, the message centre, my list, the order list and a
 * component page; then screens that threw on their layouts or stayed empty show their content: the hotel landing's
 * search box, the cashback page, the e-coupons, an order's details, the shopper's own reviews, a share list, a product
 * question, the voucher codes, the followed stores and the orders whose delivery can change; the thankful
 * stamp game's map with a branch of the stand-in's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class DeeplinkTypesTest {

    /**
     * Port returned by StandInProcess.start; set once in startStandIn and read by the test, which
     * is why it is static.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Runs once before any test, so sPort is set before the test reads it.
        sPort = StandInProcess.start("standin-deeplink.log");
    }

    @AfterClass
    public static void stopStandIn() {
        // Runs once after all tests, so the server lives for the whole class and no longer.
        StandInProcess.stop();
    }

    @Test
    public void shopLinksOpenTheirNativeScreens() throws Exception {
        // The account is set up on the server before MainActivity starts, because the account
        // screens below expect a shopper's data.
        StandInProcess.signedIn(sPort, "olivia.lee@example.com", "Parcel&Box7");
        // get() blocks until the activity is ready; every link below is executed against this one
        // activity.
        MainActivity main = StandInProcess.startMainActivity(sPort).get();

        // The cart opens in the overlay container rather than the content container, so open must
        // be told which container to watch.
        open(main, "/hktv/en/cart", DeeplinkType.NativeCart, ContainerUtils.S_NINJAOVERLAY_CONTAINER, CartFragmentKt.class);
        open(main, "/hktv/en/messagecentre", DeeplinkType.MessageCentre, ContainerUtils.S_CONTENT_CONTAINER,
                MessageCentreRevampV2DirectoryFragment.class);
        open(main, "/hktv/en/mylist/product", DeeplinkType.PersonalList, ContainerUtils.S_CONTENT_CONTAINER,
                MyListTabFragmentKt.class);
        // The order number must appear among the list's texts, which proves the list loaded data
        // from the server and is not just an empty screen.
        shows(open(main, "/hktv/en/my-account/orders", DeeplinkType.NativeMyAccountOrderHistory,
                ContainerUtils.S_NINJAOVERLAY_CONTAINER, OrdersFragment.class), "H2612120087");
        // For this link getPageCode must return "live", the last segment of the path.
        PagesLandingV2Fragment live = open(main, "/hktv/en/page/live", DeeplinkType.PAGE_V2,
                ContainerUtils.S_CONTENT_CONTAINER, PagesLandingV2Fragment.class);
        assertEquals("live", live.getPageCode());

        // Screens of their own, each showing its content from the stand-in (they threw or stayed empty before).
        shows(open(main, "/hktv/en/hotel/search", DeeplinkType.HotelSearch, ContainerUtils.S_CONTENT_CONTAINER,
                HotelLandingFragment.class), main.getString(R.string.hotel_search_button));
        // This link has the same PAGE_V2 type as the live page, yet the page code "cashback" must
        // lead to a different fragment class.
        shows(open(main, "/hktv/en/page/cashback", DeeplinkType.PAGE_V2, ContainerUtils.S_CONTENT_CONTAINER,
                CashbackLandingFragment.class), main.getString(R.string.cashback_nav_bar_tab_category));
        shows(open(main, "/hktv/en/my-account/coupons", DeeplinkType.NativeMyAccountEcoupon,
                ContainerUtils.S_NINJAOVERLAY_CONTAINER, EcouponFragment.class), "Home Cleaning 3 Hours");
        // The order id in the path selects the order the detail screen loads; the expected status
        // text belongs to that order on the server.
        shows(open(main, "/hktv/en/my-account/order/H2612120087", DeeplinkType.NativeMyAccountOrderDetail,
                ContainerUtils.S_NINJAOVERLAY_CONTAINER, OrderFragment.class), "Awaiting payment confirmation");
        shows(open(main, "/hktv/en/review/my-review", DeeplinkType.MyReview, ContainerUtils.S_CONTENT_CONTAINER,
                ComprehensiveUserReviewFragment.class), "Olivia Lee");
        // (the voucher codes' rows threw: they bound no background shape)
        ShareListFragment share = open(main, "/hktv/en/sharelist/SL0001", DeeplinkType.ShareCart, ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                ShareListFragment.class);
        // The title and the product name both come from share list SL0001 on the server.
        shows(share, "Share list title: Amy Chan", "Golden Field - Jasmine Rice 5kg");
        share.getView().findViewById(R.id.btnAdd).performClick(); // the rice in stock goes to the cart, the water out of stock doesn't
        // The expected text is the resource string formatted with 2, so the wait passes only once
        // the screen reports that count after the click.
        shows(share, main.getString(R.string.share_list_number_of_product_added, 2));
        shows(open(main, "/hktv/en/productqna/Q1", DeeplinkType.ProductAnswerPage, ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                ProductAnswerFragment.class), "Does it cook well in a rice cooker?", "Yes, use a little less water than usual.");
        shows(open(main, "/hktv/en/my-account/voucher", DeeplinkType.MyAccountVoucherCode, ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                VoucherFragment.class), "SHIP15", "$15 off delivery");
        shows(open(main, "/hktv/en/mylist/store", DeeplinkType.StoreList, ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                MyListStoreFragment.class), "Pantry Corner", "Drinks Depot");
        // This screen opens in the logon container, the third container the test watches.
        shows(open(main, "/hktv/en/cs-help/orders-enquiry", DeeplinkType.AmendDeliveryOrders, ContainerUtils.S_LOGON_CONTAINER,
                AmendDeliveryListFragment.class), main.getString(R.string.amend_delivery_item_order_id_lbl, "H2612120087"));
        // These two links get no shows call: only the parsed type and the fragment class on top
        // are checked.
        open(main, "/hktv/en/page/exclusiveprice", DeeplinkType.PPP_STREET, ContainerUtils.S_CONTENT_CONTAINER, PersonalPriceStreetFragment.class);
        open(main, "/hktv/en/personalizedVoucher", DeeplinkType.PERSONALIZED_VOUCHER, ContainerUtils.S_NINJAOVERLAY_CONTAINER, HubFragment.class);
        // The thankful stamp game's map loads the stores' branches; Play services, which draw the map and its
        // pins, are not here, so the pin's tap is the fragment's own handler of it, given the pin's branch id.
        ThankfulStampGameMapFragment map = open(main, "/thankful-stamp-game", DeeplinkType.ThankFulGame2020,
                ContainerUtils.S_CONTENT_CONTAINER, ThankfulStampGameMapFragment.class);
        // The call is repeated inside waitFor until the branch name shows, because the branches
        // load after the screen opens and an earlier call finds nothing to display.
        waitFor(() -> {
            // ReflectionHelpers calls the method by its name with one String argument, so renaming
            // it or changing its parameters fails here at run time, not at compile time.
            ReflectionHelpers.callInstanceMethod(map, "displayBranchDetailsLayout", ClassParameter.from(String.class, "B0102"));
            return texts(map.getView()).contains("Pantry Corner Mong Kok");
        });
        // Once the name shows, the rest of the branch's details are checked in a single shows
        // call.
        shows(map, "88 Nathan Road, Mong Kok", "10:00 - 22:00", "2111 2002", "A stamp with any purchase");
    }

    /** Waits for the screen to show the texts, in its views or its Compose nodes. */
    private static void shows(HKTVFragment screen, String... wanted) throws Exception {
        try {
            // Each text passes if it is among either the plain view texts or the Compose node
            // texts, and all must pass in the same poll; with no wanted texts, allMatch is true at
            // once.
            waitFor(() -> java.util.Arrays.stream(wanted).allMatch(text -> texts(screen.getView()).contains(text)
                    || ComposeScreen.texts(screen.getView()).contains(text)));
        } catch (AssertionError e) {
            // The timeout is rethrown with both text lists and the wanted texts, so a failure
            // shows what the screen did display; the original error stays as the cause.
            throw new AssertionError(screen.getClass().getSimpleName() + " shows " + texts(screen.getView())
                    + ComposeScreen.texts(screen.getView()) + ", not " + java.util.Arrays.toString(wanted), e);
        }
    }

    /** Executes the link, which the parser must give the type, and waits for its screen on top of the container. */
    private static <T extends HKTVFragment> T open(MainActivity main, String link, DeeplinkType type,
                                                   FragmentContainer container, Class<T> screen) throws Exception {
        DeeplinkParser parser = DeeplinkParser.Parse(link);
        // The link is the assertion message, so a wrong type names the failing link.
        assertEquals(link, type, parser.getType());
        // A false return from execute fails the test, again with the link as the message.
        assertTrue(link, DeeplinkExecutor.Create(main, parser).execute());
        try {
            // The view must also exist, because shows reads getView() next and would otherwise get
            // null.
            waitFor(() -> screen.isInstance(FragmentUtils.findTopmostFragment(container))
                    && FragmentUtils.findTopmostFragment(container).getView() != null);
        } catch (AssertionError e) {
            // On timeout, the message names the fragment that was on top instead.
            throw new AssertionError(link + " opened " + FragmentUtils.findTopmostFragment(container), e);
        }
        // The topmost fragment is looked up again after the wait; the cast holds as long as the
        // top has not changed since the last check.
        return screen.cast(FragmentUtils.findTopmostFragment(container));
    }
}
