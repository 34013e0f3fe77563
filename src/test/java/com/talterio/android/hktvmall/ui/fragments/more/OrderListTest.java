package com.talterio.android.hktvmall.ui.fragments.more;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.adapters.MoreMenuListAdapter;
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

/** The More menu's order history, opened after the menu's login: the user's processing and completed orders, their status and today's delivery. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // a tall screen: the list lays out all its rows
public class OrderListTest {

    /**
     * Set once before any test runs and read by every test of the class.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-orders.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    /**
     * Runs after each test, so a failed test still leaves the app logged out for the next one.
     */
    @After
    public void logOut() throws Exception {
        LoginTest.logOut();
    }

    @Test
    public void theOrderListShowsTheUsersOrdersAndTheirStatus() throws Exception {
        // The login is made from the More menu, so that menu's list is what the overlay container
        // holds once logIn returns.
        MainActivity main = LoginTest.logIn(sPort, "olivia.lee@example.com", "Parcel&Box7");
        ListView menu = ContainerUtils.S_NINJAOVERLAY_CONTAINER.getMoreMenuList();
        // A one-element array, because the lambda may only capture an effectively final local; -1
        // means no order row has been found yet.
        int[] row = {-1};
        // Polls until the adapter holds an order entry; the loop keeps the position of the last
        // matching row.
        waitFor(() -> {
            for (int i = 0; i < menu.getCount(); i++) {
                if (((MoreMenuListAdapter.MenuObject) menu.getItemAtPosition(i)).mMenuType == MoreMenuListAdapter.MenuObject.MENU_TYPE_ORDER) row[0] = i;
            }
            return row[0] >= 0;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the app drops a second tap within 750 ms
        // No row view is passed; the row's position is given both as the position and as the id.
        menu.performItemClick(null, row[0], row[0]);
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER) instanceof OrdersFragment);
        OrdersFragment orders = (OrdersFragment) FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER);
        // Section headers come from the string resources, so the checks hold in whichever language
        // the app shows.
        String processing = main.getString(R.string.order_list_section_processing_orders), completed = main.getString(R.string.order_list_section_completed_orders);
        try {
            // H2611030004 is the fifth completed order, so its appearance means the first page has
            // loaded; a timeout is rethrown with everything shown.
            waitFor(() -> texts(orders.getView()).contains("H2611030004"));
        } catch (AssertionError e) {
            throw new AssertionError("the order list shows " + texts(orders.getView()), e);
        }
        List<String> shown = texts(orders.getView());
        // The texts split into three ranges: [0, processingAt) above the sections, [processingAt,
        // completedAt) processing, and [completedAt, end) completed.
        int processingAt = shown.lastIndexOf(processing), completedAt = shown.lastIndexOf(completed);
        // today's delivered waybills (the express entrance's) above the sections; a page of 5 orders of each section
        assertEquals(shown.toString(), List.of("H2612130101"), orderNumbers(shown.subList(0, processingAt)));
        assertEquals(shown.toString(), List.of("H2612130101", "H2612120087"), orderNumbers(shown.subList(processingAt, completedAt)));
        assertEquals(shown.toString(), List.of("H2612010042", "H2611280031", "H2611200015", "H2611110009", "H2611030004"),
                orderNumbers(shown.subList(completedAt, shown.size())));
        // each order's card: number, delivery type, payment status
        assertEquals(main.getString(R.string.order_list_transaction_status_success), shown.get(shown.lastIndexOf("H2612130101") + 2));
        assertEquals(main.getString(R.string.order_list_transaction_status_in_progress), shown.get(shown.lastIndexOf("H2612120087") + 2));
        assertEquals(main.getString(R.string.order_list_transaction_status_failed), shown.get(shown.lastIndexOf("H2611280031") + 2));

        // the completed section's next page
        LoginTest.tap(orders.getView().findViewById(R.id.btnShowMore));
        waitFor(() -> texts(orders.getView()).contains("H2610250002"));
        // Once the last page has loaded, the show-more label is no longer among the texts.
        assertFalse(texts(orders.getView()).contains(main.getString(R.string.order_list_order_show_more)));
    }

    /**
     * Keeps, in their order, the texts that are exactly H and ten digits: "H2612130101" is kept,
     * "Order H2612130101" is not.
     */
    static List<String> orderNumbers(List<String> texts) {
        return texts.stream().filter(t -> t.matches("H\\d{10}")).collect(Collectors.toList());
    }
}
