/*
 * Runs a Robolectric test for a shopper outside the pilot groups, checking that the account tab
 * opens the signed-in More menu and that its rows and the menu bar lead to their screens. A local
 * server starts once per class, and a log-out follows each test. tapRow waits for a row's type in
 * the menu's adapter before clicking it, and top reads the fragment on top of a container. The
 * test ends by checking that a profile reply arriving after log-out is handled without effect.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.talterio.android.hktvlib.bg.parser.occ.GetUserProfileParser;
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.adapters.MoreMenuListAdapter;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginTest;
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself.MyPageLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.personallist.PersonalListFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.PlusMembershipWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * A shopper outside the config's pilot groups (my page, the my-list revamp): the account tab opens the More menu,
 * signed in, whose voucher code entry lists the shopper's codes; the menu bar's my list opens the older list, with
 * the shopper's wish list; the menu's Plus membership row opens the membership page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // a tall screen: the menu lays out all its rows
public class MoreMenuTest {

    /**
     * Set once before the tests and used both to log in and to check the membership page's URL.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-moremenu.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @After
    public void logOut() throws Exception {
        // Logs out after each test so later classes start signed out.
        LoginTest.logOut();
    }

    @Test
    public void theAccountTabOfAShopperOutsideThePilotsIsTheSignedInMoreMenu() throws Exception {
        MainActivity main = LoginTest.logIn(sPort, "ken.lau@example.com", "Noodle&Soup9");
        // Login was opened from the More menu, so going back closes that menu and leaves the
        // overlay empty.
        main.onBackPressed(); // the More menu the login was made from
        // Waits until the overlay is empty, so the next check that the menu opened is not fooled
        // by the old one.
        waitFor(() -> top(ContainerUtils.S_NINJAOVERLAY_CONTAINER) == null);
        LoginTest.tap(main.findViewById(R.id.rlMenu_myPage));
        waitFor(() -> top(ContainerUtils.S_NINJAOVERLAY_CONTAINER) instanceof MoreMenuFragment);
        // Shoppers outside the pilot get the menu in the overlay, not the my-page landing in the
        // content area.
        assertFalse(top(ContainerUtils.S_CONTENT_CONTAINER) instanceof MyPageLandingFragment);
        // Kept so its pending profile request can be reached after log-out at the end of the test.
        Fragment moreMenu = top(ContainerUtils.S_NINJAOVERLAY_CONTAINER);

        tapRow(MoreMenuListAdapter.MenuObject.MENU_TYPE_VOUCHER_CODE);
        // A voucher code from the server, proving the entry loaded this shopper's codes.
        waitFor(() -> top(ContainerUtils.S_NINJAOVERLAY_CONTAINER) instanceof VoucherFragment
                && texts(top(ContainerUtils.S_NINJAOVERLAY_CONTAINER).getView()).contains("NOODLE8"));

        // the menu bar's my list: the older list, in the overlay, with the shopper's wished products
        LoginTest.tap(main.findViewById(R.id.rlMenu1));
        // The older personal list, not the revamp, shows in the overlay with the shopper's wished
        // product.
        waitFor(() -> top(ContainerUtils.S_NINJAOVERLAY_CONTAINER) instanceof PersonalListFragment
                && texts(top(ContainerUtils.S_NINJAOVERLAY_CONTAINER).getView()).contains("Sun Mill - Egg Noodles 400g"));

        // the account tab again: the Plus membership row opens the stand-in's membership page
        LoginTest.tap(main.findViewById(R.id.rlMenu_myPage));
        // Tapping the tab again must reopen the menu over the list.
        waitFor(() -> top(ContainerUtils.S_NINJAOVERLAY_CONTAINER) instanceof MoreMenuFragment);
        tapRow(MoreMenuListAdapter.MenuObject.MENU_TYPE_PLUS_MEMBERSHIP);
        // Unlike the voucher row, this page opens in the content container.
        waitFor(() -> top(ContainerUtils.S_CONTENT_CONTAINER) instanceof PlusMembershipWebViewFragment);
        WebView page = top(ContainerUtils.S_CONTENT_CONTAINER).getView().findViewById(R.id.wvAccount);
        // The URL is read only once one has loaded, and it must point at the local server's
        // membership path.
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:" + sPort + "/pages/plus/member"));

        // the profile asked for before a log-out may answer after it: that reply does nothing
        TokenUtils.getInstance().logoutUser(null);
        // Reaches into the menu's profile parser, by reflection, for the callback it holds.
        GetUserProfileParser.Callback reply = ReflectionHelpers.getField(ReflectionHelpers.getField(moreMenu, "mGetUserProfileParser"), "mCallback");
        // Calling it after log-out must not throw. The test passes as long as this returns.
        reply.onSuccess();
    }

    /** Taps the More menu's row of the type, once it is there. */
    private static void tapRow(int type) throws Exception {
        // Read on each call, because the menu is rebuilt each time it reopens.
        ListView menu = ContainerUtils.S_NINJAOVERLAY_CONTAINER.getMoreMenuList();
        // -1 means not found yet. A later match overwrites an earlier one.
        int[] row = {-1};
        waitFor(() -> {
            for (int i = 0; i < menu.getCount(); i++) {
                if (((MoreMenuListAdapter.MenuObject) menu.getItemAtPosition(i)).mMenuType == type) row[0] = i;
            }
            // Ends the wait once the adapter holds the row.
            return row[0] >= 0;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the app drops a second tap within 750 ms
        // The view is passed as null and the position also serves as the id.
        menu.performItemClick(null, row[0], row[0]);
    }

    /**
     * Returns the fragment on top of the container, which is null when it holds none, as the
     * overlay check after going back relies on.
     */
    private static Fragment top(com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer container) {
        return FragmentUtils.findTopmostFragment(container);
    }
}
