package com.talterio.android.hktvmall.ui.fragments.mypage;

import static com.talterio.android.hktvmall.ui.activities.ComposeScreen.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;

import android.view.View;


import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginTest;
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself.MyPageLandingFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;


import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My page of the logged-in shopper, opened from the menu bar's account tab as MainActivity's menu bar opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyPageTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-mypage.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @After
    public void logOut() throws Exception {
        // Leaves the app signed out for the next test.
        LoginTest.logOut();
    }

    /** Logs the stand-in's shopper in, then taps the account tab, which opens my page; returns the page's view. */
    public static View openMyPage(int port) throws Exception {
        MainActivity main = LoginTest.logIn(port);
        LoginTest.tap(main.findViewById(R.id.rlMenu_myPage));
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof MyPageLandingFragment);
        return FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getView();
    }

    /** The account's name; the first topic group's posts; the posts count opens the shopper's own posts, the followers count her followers. */
    @Test
    public void myPageShowsTheShoppersAccount() throws Exception {
        View page = openMyPage(sPort);
        try {
            // Name and first post load separately, so both are waited for.
            waitFor(() -> texts(page).contains("Amy Chan") && texts(page).contains("Fluffy jasmine rice"));
            ComposeScreen.click(page, page.getContext().getString(R.string.my_page_profile_posts));
            waitFor(() -> texts(page).contains("Iced lemon tea, less sugar"));
            ComposeScreen.click(page, page.getContext().getString(R.string.followers));
            // Followers opens a new fragment, so the texts come from the container's new top, not
            // from the page.
            waitFor(() -> texts(FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getView()).contains("Ho Review"));
        } catch (AssertionError e) {
            // Rethrown with the page's texts to show what was on screen.
            throw new AssertionError("my page shows " + texts(page), e);
        }
    }
}
