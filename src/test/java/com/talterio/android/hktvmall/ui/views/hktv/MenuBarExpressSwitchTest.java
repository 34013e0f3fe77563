package com.talterio.android.hktvmall.ui.views.hktv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static com.talterio.android.hktvmall.ui.fragments.logons.LoginTest.tap;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.LinkedScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;
import com.talterio.android.hktvmall.ui.fragments.pages.PagesLandingFragment;
import com.talterio.android.hktvmall.ui.fragments.tutorial.EightHoursFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The first tab's menu bar shows its switch to the express page (ENABLE_NAV_TOGGLE): a tap opens the express pages
 * landing, whose tutorial (ENABLE_EIGHT_HOUR_TUTORIAL) shows once and steps through to its close; the page lists the
 * stand-in's supermarket products with their prices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class MenuBarExpressSwitchTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-express.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void theExpressSwitchOpensTheExpressPageAndItsTutorial() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        // The switch must be shown before it can be tapped.
        View expressSwitch = main.findViewById(R.id.rlHomeSwitchButton);
        waitFor(expressSwitch::isShown);
        tap(expressSwitch);

        EightHoursFragment[] tutorial = new EightHoursFragment[1];
        // The tutorial opens in the logon container, over the content; its view is needed before
        // its parts can be found.
        waitFor(() -> FragmentUtils.findTopmostFragment(ContainerUtils.S_LOGON_CONTAINER) instanceof EightHoursFragment
                && (tutorial[0] = (EightHoursFragment) FragmentUtils.findTopmostFragment(ContainerUtils.S_LOGON_CONTAINER)).getView() != null);
        View page = tutorial[0].getView();
        // Before any tap the tutorial shows its first step's picture.
        assertTrue(page.findViewById(R.id.iv_eight_hours_tutorial_top_image).isShown());
        // the first tap turns to the second step's picture, the second closes the tutorial
        tap(page.findViewById(R.id.rl_eight_hours_tutorial_whole_container));
        // The step change swaps this ImageView's drawable rather than the view.
        ImageView picture = page.findViewById(R.id.iv_eight_hours_tutorial_top_image);
        // Drawables can't be compared directly, so the step is told by the resource the shadow
        // says it was made from.
        waitFor(() -> picture.getDrawable() != null && shadowOf(picture.getDrawable()).getCreatedFromResId() == R.drawable.bg_8hr_tutorial_bkg_step2);
        tap(page.findViewById(R.id.rl_eight_hours_tutorial_whole_container));
        // Closing leaves something other than the tutorial on top of the logon container.
        waitFor(() -> !(FragmentUtils.findTopmostFragment(ContainerUtils.S_LOGON_CONTAINER) instanceof EightHoursFragment));

        // the express page's waterfall: the supermarket's products with their prices, and no error
        Set<String> seen = LinkedScreen.scrollUntilShown(() -> {
            // Returns null until the express landing is on top of the content, so scrolling waits
            // for it.
            HKTVFragment top = FragmentUtils.findTopmostFragment(ContainerUtils.S_CONTENT_CONTAINER);
            return top instanceof PagesLandingFragment ? top.getView() : null;
        }, "Golden Field - Jasmine Rice 5kg", "$79.00", "Leaf Co - Lemon Tea 6 x 250ml", "$21.00");
        // Any text starting with the page's error message fails the test, even with more text
        // after it.
        assertFalse(seen.toString(), seen.stream().anyMatch(t -> t.startsWith(main.getString(R.string.page_error_message))));
    }
}
