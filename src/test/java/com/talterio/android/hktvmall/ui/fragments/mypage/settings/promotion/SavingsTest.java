package com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;

import android.app.Fragment;
import android.view.View;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.mypage.MyPageTest;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My page's savings entry opens the signed-in shopper's vouchers as the stand-in holds them: coupon codes, then gift vouchers. */
@RunWith(RobolectricTestRunner.class)
public class SavingsTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-savings.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void savingsShowTheShoppersVouchers() throws Exception {
        View myPage = MyPageTest.openMyPage(sPort);
        ComposeScreen.click(myPage, myPage.getContext().getString(R.string.my_page_landing_shortcut_promotion));
        // The shortcut opens the screen through a fragment transaction, so the top fragment is
        // re-read in each check rather than tested once after the click.
        waitFor(() -> top() instanceof SettingPromotionFragment);
        // One view is kept for both tabs, so the tab switch must change this view's content for
        // the second wait to pass.
        View page = top().getView();
        try {
            // the coupon codes that can still be used, with their stores
            waitFor(() -> ComposeScreen.texts(page).containsAll(List.of("$20 off rice", "Golden Field", "10% off tea", "Leaf Co")));
            ComposeScreen.click(page, page.getContext().getString(R.string.my_page_settings_promotion_tab_gift_voucher));
            waitFor(() -> ComposeScreen.texts(page).contains("Supermarket gift voucher"));
        } catch (AssertionError e) {
            // Rethrows the failed wait with every text the page shows, keeping the original as the
            // cause.
            throw new AssertionError("the savings page shows " + ComposeScreen.texts(page), e);
        }
    }

    /**
     * Called again in each check because the top fragment changes after the click.
     */
    private static Fragment top() {
        return FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
    }
}
