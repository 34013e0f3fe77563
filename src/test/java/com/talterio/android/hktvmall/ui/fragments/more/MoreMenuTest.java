package com.talterio.android.hktvmall.ui.fragments.more;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.widget.ListView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.adapters.MoreMenuListAdapter;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginTest;
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself.MyPageLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.personallist.PersonalListFragment;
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

/**
 * A shopper outside the config's pilot groups (my page, the my-list revamp): the account tab opens the More menu,
 * signed in, whose voucher code entry lists the shopper's codes; the menu bar's my list opens the older list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // a tall screen: the menu lays out all its rows
public class MoreMenuTest {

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
        LoginTest.logOut();
    }

    @Test
    public void theAccountTabOfAShopperOutsideThePilotsIsTheSignedInMoreMenu() throws Exception {
        MainActivity main = LoginTest.logIn(sPort, "ken.lau@example.com", "Noodle&Soup9");
        main.onBackPressed(); // the More menu the login was made from
        waitFor(() -> top(ContainerUtils.S_NINJAOVERLAY_CONTAINER) == null);
        LoginTest.tap(main.findViewById(R.id.rlMenu_myPage));
        waitFor(() -> top(ContainerUtils.S_NINJAOVERLAY_CONTAINER) instanceof MoreMenuFragment);
        assertFalse(top(ContainerUtils.S_CONTENT_CONTAINER) instanceof MyPageLandingFragment);

        ListView menu = ContainerUtils.S_NINJAOVERLAY_CONTAINER.getMoreMenuList();
        int[] row = {-1};
        waitFor(() -> {
            for (int i = 0; i < menu.getCount(); i++) {
                if (((MoreMenuListAdapter.MenuObject) menu.getItemAtPosition(i)).mMenuType == MoreMenuListAdapter.MenuObject.MENU_TYPE_VOUCHER_CODE) row[0] = i;
            }
            return row[0] >= 0;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the app drops a second tap within 750 ms
        menu.performItemClick(null, row[0], row[0]);
        waitFor(() -> top(ContainerUtils.S_NINJAOVERLAY_CONTAINER) instanceof VoucherFragment
                && texts(top(ContainerUtils.S_NINJAOVERLAY_CONTAINER).getView()).contains("NOODLE8"));

        // the menu bar's my list: the older list, in the overlay
        LoginTest.tap(main.findViewById(R.id.rlMenu1));
        waitFor(() -> top(ContainerUtils.S_NINJAOVERLAY_CONTAINER) instanceof PersonalListFragment);
    }

    private static Fragment top(com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer container) {
        return FragmentUtils.findTopmostFragment(container);
    }
}
