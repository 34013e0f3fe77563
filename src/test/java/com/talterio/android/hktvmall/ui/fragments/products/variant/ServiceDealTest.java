package com.talterio.android.hktvmall.ui.fragments.products.variant;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        VariantOverlayFragment overlay = VariantOverlayFragment.newInstance();
        overlay.setProductId("D0001");
        overlay.setInitQuantity(1);
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_NINJAOVERLAY_CONTAINER,
                ContainerUtils.S_NINJAOVERLAY_CONTAINER_RESID, overlay, true, false, R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        waitFor(() -> texts(overlay.getView()).containsAll(Arrays.asList("Service date", "Service time", "Contact person")));
        assertTrue(StandInProcess.texts(overlay.getView()).contains("Bookings at least 2 days ahead."));
    }

    /** The texts the Compose views under the view show, after the measure and layout a recomposition leaves pending. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof ViewRootForTest) {
            ((ViewRootForTest) view).measureAndLayoutForTest();
            for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(((ViewRootForTest) view).getSemanticsOwner(), false, true)) {
                List<AnnotatedString> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
                if (text != null) {
                    text.forEach(t -> out.add(t.getText()));
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
