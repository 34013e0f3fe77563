package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other;

import static org.junit.Assert.assertTrue;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;

import android.view.View;

import com.talterio.android.hktvmall.bg.utils.deeplink.DeepLinkCreator;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A KOC user's share link, executed as the app executes a deeplink, opens the other-user portal with that user's name and posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class OtherPortalTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-other.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void aUserShareLinkOpensTheirPortalWithTheirPosts() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        String link = DeepLinkCreator.INSTANCE.createKocUserDeepLink("u-kitchen-01", "mypage");
        // execute's result is asserted, so a link the executor does not handle fails here rather
        // than at the wait.
        assertTrue(DeeplinkExecutor.Create(main, DeeplinkParser.Parse(link)).execute());

        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER) instanceof OtherPortalFragment
                && ComposeScreen.texts(FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getView()).contains("Fluffy jasmine rice"));
        View portal = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER).getView();
        // The texts are passed as the failure message, so a missing name shows what the portal
        // held.
        assertTrue(ComposeScreen.texts(portal).toString(), ComposeScreen.texts(portal).contains("Amy's Kitchen"));
    }
}
