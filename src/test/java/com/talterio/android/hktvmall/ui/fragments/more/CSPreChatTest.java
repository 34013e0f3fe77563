/*
 * Opens the live-chat topic fragment in a MainActivity that StandInProcess starts on one port per
 * class, picks the last topic, hands the fragment's own hotline caller an IOException, and checks
 * the topic spinner stays usable until Continue is tapped. OCCSystemConfig.LIVE_CHAT_OTHER is a
 * static that the test replaces and puts back in finally, so tests run later in the same JVM see
 * the old array.
 */
package com.talterio.android.hktvmall.ui.fragments.more;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.talterio.android.hktvlib.bg.caller.HKTVCaller;
import com.talterio.android.hktvlib.bg.objects.occ.OCCSystemConfig;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.logons.LoginTest;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The live chat's topic screen: a shopper who has picked a topic is left to press Continue, even when the hotline
 * request fails meanwhile; Continue then starts the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class CSPreChatTest {

    /**
     * Set once in startStandIn and read by the test to point MainActivity at the started process.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-prechat.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void aFailedHotlineRequestWaitsForContinue() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        // Kept so the finally block can restore the static array even when an assertion fails.
        String[] others = OCCSystemConfig.LIVE_CHAT_OTHER;
        OCCSystemConfig.LIVE_CHAT_OTHER = new String[]{"btn-other", "btn-other", ""};
        try {
            CSPreChatFragment preChat = new CSPreChatFragment();
            FragmentUtils.transaction(main.getFragmentManager(), ContainerUtils.S_LOGON_CONTAINER, ContainerUtils.S_LOGON_CONTAINER_RESID, preChat, true, true);
            // The fragment fills in the caller field itself; onFailure is later given that very
            // object, not a new caller.
            waitFor(() -> preChat.getView() != null && ReflectionHelpers.getField(preChat, "mGetCsHotlineInfoCaller") != null);

            // the layout lists no topics: the spinner is given the six its positions stand for (none, product, delivery,
            // missing, refund, others), and the shopper picks others
            Spinner topics = preChat.getView().findViewById(R.id.spinner_issue_type);
            topics.setAdapter(new ArrayAdapter<>(main, android.R.layout.simple_spinner_item, new String[]{"-", "P", "D", "M", "R", "O"}));
            topics.setSelection(5);
            // Runs the spinner's pending selection callback before the failure arrives, so the
            // topic is picked first.
            shadowOf(Looper.getMainLooper()).idle();
            HKTVCaller hotline = ReflectionHelpers.getField(preChat, "mGetCsHotlineInfoCaller");
            preChat.onFailure(hotline, new IOException("no answer"));
            assertTrue(topics.isEnabled());

            LoginTest.tap(preChat.getView().findViewById(R.id.btnContinue));
            // The spinner being disabled is what the test reads as the chat having started.
            assertFalse(topics.isEnabled());
        } finally {
            OCCSystemConfig.LIVE_CHAT_OTHER = others;
        }
    }
}
