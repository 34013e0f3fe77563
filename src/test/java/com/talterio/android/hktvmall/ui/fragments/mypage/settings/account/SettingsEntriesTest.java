package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talterio.android.hktvlib.bg.objects.occ.AccountEdm;
import com.talterio.android.hktvlib.bg.parser.occ.GetAccountEdmParser;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragmentcontainers.FragmentContainer;
import com.talterio.android.hktvmall.ui.fragments.cashback.MyMallDollarFragment;
import com.talterio.android.hktvmall.ui.fragments.editprofile.details.EditProfileFragment;
import com.talterio.android.hktvmall.ui.fragments.more.ContactSyncPrivacyFragment;
import com.talterio.android.hktvmall.ui.fragments.more.LinkedAccountInfoFragment;
import com.talterio.android.hktvmall.ui.fragments.more.TutorialFragment;
import com.talterio.android.hktvmall.ui.fragments.more.accountedm.EnhancedAccountEdmFragment;
import com.talterio.android.hktvmall.ui.fragments.more.orderhistory.OrderHistoryFragment;
import com.talterio.android.hktvmall.ui.fragments.mypage.MyPageTest;
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.promotion.SettingPromotionFragment;
import com.talterio.android.hktvmall.ui.fragments.review.ComprehensiveUserReviewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.CsHelpIVRWebViewFragment;
import com.talterio.android.hktvmall.ui.fragments.webview.UniversalWebViewFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The account settings of a signed-in shopper, opened from my page: each entry, tapped in turn in one start, opens the
 * screen its code opens, a web page being the stand-in's page in the in-app browser. On the promotion notification
 * screen the e-mail channel shows its icon.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsEntriesTest {

    private static int sPort;
    private MainActivity mMain;
    private Fragment mSettings;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-settings.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void eachSettingsEntryOpensItsScreen() throws Exception {
        View myPage = MyPageTest.openMyPage(sPort);
        mMain = (MainActivity) top(ContainerUtils.S_CONTENT_CONTAINER).getActivity();
        ComposeScreen.click(myPage, mMain.getString(R.string.my_page_landing_shortcut_settings));
        waitFor(() -> top(ContainerUtils.S_CONTENT_CONTAINER) instanceof AccountSettingsFragment);
        mSettings = top(ContainerUtils.S_CONTENT_CONTAINER);

        // the entries in the order they stand, top to bottom
        open(R.string.settings_order_history, OrderHistoryFragment.class);
        open(R.string.settings_delivery_addr_management, "Delivery Addresses");
        open(R.string.settings_personal_profile, EditProfileFragment.class);
        open(R.string.settings_change_pwd, "Change Password");
        open(R.string.settings_mall_dollar_reward, MyMallDollarFragment.class);
        open(R.string.settings_promotion_and_voucher, SettingPromotionFragment.class);
        open(R.string.settings_product_comments, ComprehensiveUserReviewFragment.class);
        open(R.string.settings_link_acc_fb, "Link Facebook Account");
        open(R.string.settings_link_acc_lite_app, LinkedAccountInfoFragment.class);
        Fragment edm = open(R.string.settings_promotion_notification, EnhancedAccountEdmFragment.class);
        // the account's choices may answer after the screen has been left: that reply does nothing
        GetAccountEdmParser.Callback reply = ReflectionHelpers.getField(ReflectionHelpers.getField(edm, "mGetAccountEdmParser"), "mCallback");
        reply.onSuccess(new AccountEdm());
        open(R.string.settings_invite_friend, ContactSyncPrivacyFragment.class);
        open(R.string.settings_quick_start_guide, "Quick Start Guide");
        open(R.string.settings_tutorial, TutorialFragment.class);
        open(R.string.settings_faq, CsHelpIVRWebViewFragment.class);
        open(R.string.settings_o2o_pickup, "O2O Pick-up Points");
        open(R.string.settings_general_tnc, "Terms and Conditions");
        open(R.string.settings_privacy_policy, "Privacy Policy");
        open(R.string.settings_merchant_recruitment, "Merchant Recruitment");
    }

    @Test
    public void theEmailChannelShowsItsIcon() throws Exception {
        mMain = StandInProcess.startMainActivity(sPort).get();
        EnhancedAccountEdmFragment edm = new EnhancedAccountEdmFragment();
        FragmentUtils.transaction(mMain.getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, edm, true, true);
        waitFor(() -> edm.getView() != null && ReflectionHelpers.getField(edm, "mGetAccountEdmParser") != null);

        // the account's choices: the e-mail channel
        AccountEdm account = new AccountEdm();
        AccountEdm.SubscriptionChannel email = new AccountEdm.SubscriptionChannel();
        email.name = "email";
        email.description = "E-mail";
        email.barColorCode = email.textColorCode = "#00A759";
        account.channels.add(email);
        GetAccountEdmParser.Callback reply = ReflectionHelpers.getField(ReflectionHelpers.getField(edm, "mGetAccountEdmParser"), "mCallback");
        reply.onSuccess(account);
        ViewGroup channels = ReflectionHelpers.getField(edm, "mChannelWrapperLayout");
        assertNotNull(((ImageView) channels.getChildAt(0).findViewById(R.id.ivIcon)).getDrawable());
    }

    /** Taps the entry (scrolling down to it) and waits for the screen on top of the content or logon container; then goes back and returns that screen. */
    private Fragment open(int entry, Class<?> screen) throws Exception {
        String text = mMain.getString(entry);
        View list = mSettings.getView();
        waitFor(() -> !ComposeScreen.nodes(list, text).isEmpty() || !ComposeScreen.scrollDown(list));
        ComposeScreen.click(list, text);
        try {
            waitFor(() -> screen.isInstance(top(ContainerUtils.S_CONTENT_CONTAINER)) || screen.isInstance(top(ContainerUtils.S_LOGON_CONTAINER)));
        } catch (AssertionError e) {
            throw new AssertionError(text + " opened " + top(ContainerUtils.S_CONTENT_CONTAINER) + " / " + top(ContainerUtils.S_LOGON_CONTAINER), e);
        }
        Fragment opened = screen.isInstance(top(ContainerUtils.S_CONTENT_CONTAINER)) ? top(ContainerUtils.S_CONTENT_CONTAINER) : top(ContainerUtils.S_LOGON_CONTAINER);
        if (top(ContainerUtils.S_CONTENT_CONTAINER) instanceof CsHelpIVRWebViewFragment) {
            // as for the in-app browser below, the help page's script would answer the back key
            FragmentUtils.backPressed(mMain.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER);
        }
        back();
        return opened;
    }

    /** Goes back to the settings as the system back key does (the More menu the login was made from may close first). */
    private void back() throws Exception {
        try {
            waitFor(() -> top(ContainerUtils.S_CONTENT_CONTAINER) == mSettings && top(ContainerUtils.S_LOGON_CONTAINER) == null
                    || pressBack());
        } catch (AssertionError e) {
            throw new AssertionError("back shows " + top(ContainerUtils.S_CONTENT_CONTAINER) + " / " + top(ContainerUtils.S_LOGON_CONTAINER), e);
        }
    }

    /** As open(entry, screen) for a web page: the in-app browser is given the stand-in's page of that title. */
    private void open(int entry, String title) throws Exception {
        String text = mMain.getString(entry);
        View list = mSettings.getView();
        waitFor(() -> !ComposeScreen.nodes(list, text).isEmpty() || !ComposeScreen.scrollDown(list));
        ComposeScreen.click(list, text);
        waitFor(() -> top(ContainerUtils.S_CONTENT_CONTAINER) instanceof UniversalWebViewFragment);
        String url = ReflectionHelpers.getField(top(ContainerUtils.S_CONTENT_CONTAINER), "mInputUrl");
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(text + ": " + url, 200, page.getResponseCode());
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(text + ": " + html, html.contains("<h1>" + title + "</h1>"));
        // the browser asks the page's script whether to go back, which Robolectric's WebView never runs: its container goes back
        FragmentUtils.backPressed(mMain.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER);
        back();
    }

    private boolean pressBack() {
        mMain.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return false;
    }

    private static Fragment top(FragmentContainer container) {
        return FragmentUtils.findTopmostFragment(container);
    }
}
