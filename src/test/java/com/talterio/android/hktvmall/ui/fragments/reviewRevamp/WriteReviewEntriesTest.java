/*
 * Signs a shopper in on the local server, starts the main activity and executes an order's review
 * link through DeeplinkParser and DeeplinkExecutor. The review screen in the ninja overlay
 * container must show the blocked title and the terms link. Tapping the link must start an
 * activity for the configured terms URL, and the test fetches that page to check its content.
 */
package com.talterio.android.hktvmall.ui.fragments.reviewRevamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static com.talterio.android.hktvmall.ui.fragments.logons.LoginTest.tap;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor;
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser;
import com.talterio.android.hktvmall.main.HKTVmallHostConfig;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Writing a review: a shopper blocked from reviewing opens his order's review link; the review screen says
 * he is blocked, and its terms link opens the review terms in the device's browser.
 */
@RunWith(RobolectricTestRunner.class)
public class WriteReviewEntriesTest {

    /**
     * Port of the local server, started once for the class.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-write-review.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void theReviewEntriesOpen() throws Exception {
        // Called before startMainActivity, so the account is signed in when the activity starts.
        StandInProcess.signedIn(sPort, "kit.chow@example.com", "Quiet&Tea8");
        MainActivity main = StandInProcess.startMainActivity(sPort).get();

        // the order's review link (/order/{order}/rate-product), as an e-mail or a message hands it over
        assertTrue(DeeplinkExecutor.Create(main, DeeplinkParser.Parse("/hktv/en/order/H2612110003/rate-product")).execute());
        // The link's visibility is part of the wait, so the blocked state must be drawn before the
        // texts are checked.
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER) instanceof BulkWriteReviewRevampFragment
                && FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER).getView().findViewById(R.id.tvNoReviewLink).isShown());
        BulkWriteReviewRevampFragment blocked = (BulkWriteReviewRevampFragment) FragmentUtils.findTopmostFragment(ContainerUtils.S_NINJAOVERLAY_CONTAINER);
        assertTrue(texts(blocked.getView()).toString(), texts(blocked.getView()).containsAll(java.util.List.of(
                main.getString(R.string.community_blocked_title), main.getString(R.string.community_tnc_link))));
        tap(blocked.getView().findViewById(R.id.tvNoReviewLink));
        // Robolectric records the started intent instead of launching anything; its data string is
        // the URL handed to the browser.
        String terms = shadowOf(main).getNextStartedActivity().getDataString();
        assertEquals(HKTVmallHostConfig.WEBVIEW_WRITE_REVIEW_BLACK_LISTED_TNC_HYPERLINK, terms);
        // The test fetches that URL itself to check the terms page.
        assertTrue(new String(new URL(terms).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("Review Terms"));
    }
}
