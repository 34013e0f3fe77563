/*
 * Starts StandInProcess once for the class, logging to standin-disney.log, and stops it after
 * every test has run. The port it returns is what startMainActivity uses to bring up MainActivity.
 * The test puts a new DisneyLandingFragment into the content container with
 * FragmentUtils.transaction and waits until the fragment has created its view.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A fresh Disney landing, opened in the content container as the zone landings open, shows its page. */
@RunWith(RobolectricTestRunner.class)
public class DisneyLandingFragmentTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-disney.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void aFreshLandingShowsItsPage() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        DisneyLandingFragment landing = new DisneyLandingFragment();
        FragmentUtils.transaction(main.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER, ContainerUtils.S_CONTENT_CONTAINER_RESID,
                landing, true, true, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        // waitFor keeps checking until the view exists; it fails with an AssertionError if the
        // view never appears.
        waitFor(() -> landing.getView() != null);
    }
}
