package com.talterio.android.hktvmall.ui.fragments.cashback;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;

import android.view.View;

import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;

import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.jvm.functions.Function2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The mall-dollar page of a signed-in user, opened as my page opens it, shows the stand-in's balance and statement. */
@RunWith(RobolectricTestRunner.class)
public class MallDollarTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-malldollar.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void mallDollarPageShowsTheBalanceAndHistory() throws Exception {
        StandInProcess.signedIn(sPort, "wallet.user@example.com", "Wallet#2024");
        ActivityController<MainActivity> main = StandInProcess.startMainActivity(sPort);
        MyMallDollarFragment.navigate(main.get().getFragmentManager());
        View screen = main.get().getWindow().getDecorView();
        // what the page has shown, as the user scrolls down its statement
        Set<String> seen = new LinkedHashSet<>();
        try {
            // balance: 25.00 + 8.50 available less 12.00 used; then the statement's lines, newest first
            waitFor(() -> seen.addAll(ComposeScreen.texts(screen)) | seen.contains("$21.50") && scrollDown(screen)
                    && seen.contains("Shopping reward from H261210000005") && seen.contains("Used on order H261202000004")
                    && seen.contains("-12.00") && seen.contains("Shopping reward from H261001000001"));
        } catch (AssertionError e) {
            throw new AssertionError("the mall-dollar page showed " + seen, e);
        }
    }

    /** Scrolls the page's list down by a screen through its scroll action, as a swipe does. */
    @SuppressWarnings("unchecked")
    public static boolean scrollDown(View view) {
        for (SemanticsNode node : ComposeScreen.nodes(view, false)) {
            AccessibilityAction<?> scrollBy = node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getScrollBy(), () -> null);
            if (scrollBy != null) {
                ((Function2<Float, Float, Boolean>) scrollBy.getAction()).invoke(0f, (float) view.getHeight());
            }
        }
        return true;
    }
}
