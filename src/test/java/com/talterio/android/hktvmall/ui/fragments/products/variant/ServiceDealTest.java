package com.talterio.android.hktvmall.ui.fragments.products.variant;

import static com.talterio.android.hktvmall.ui.activities.ComposeScreen.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A service deal's product, opened in the options overlay as the add-to-cart button opens it, shows the deal's options. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class ServiceDealTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-servicedeal.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void theOptionsOverlayShowsTheDealsOptions() throws Exception {
        Activity activity = StandInProcess.startMainActivity(sPort).get();
        // Product id and starting quantity are set on the overlay before the transaction adds it.
        VariantOverlayFragment overlay = VariantOverlayFragment.newInstance();
        overlay.setProductId("D0001");
        overlay.setInitQuantity(1);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, overlay, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        // Waiting for all three field labels means the deal's options have been loaded and drawn.
        waitFor(() -> texts(overlay.getView()).containsAll(Arrays.asList("Service date", "Service time", "Contact person")));
        // Checked once, after the labels appeared, so it needs no wait of its own.
        assertTrue(StandInProcess.texts(overlay.getView()).contains("Bookings at least 2 days ahead."));
    }
}
