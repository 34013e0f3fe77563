package com.talterio.android.hktvmall.ui.fragments.cart;

import static com.talterio.android.hktvmall.ui.activities.ComposeScreen.click;
import static com.talterio.android.hktvmall.ui.activities.ComposeScreen.nodes;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.handler.DefaultShowProductHandlerExtKt;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD;

import java.lang.management.ManagementFactory;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * From the start: a product opens as the landing's product tiles open it, its page (Compose) adds two to the cart,
 * and the cart tab shows the product with the stand-in's total (2 x $15.90).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ProductToCartTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-cart.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void aProductAddedFromItsPageShowsInTheCartWithItsTotal() throws Exception {
        // HKTVmall's click detector (a static) keeps the last click's uptime, and each test in the sandbox starts the
        // clock again: three times the JVM's uptime puts this test's clock past any earlier test's (waitFor runs the
        // clock at most twice as fast as real time)
        ShadowSystemClock.advanceBy(Duration.ofMillis(3 * ManagementFactory.getRuntimeMXBean().getUptime()));
        ActivityController<MainActivity> main = StandInProcess.startMainActivity(sPort);
        // The decor view holds the whole window, so one root serves the product page and, later,
        // the cart tab's views.
        View screen = main.get().getWindow().getDecorView();
        // SupermarketLandingFragment.gotoProduct: the product page of the tile's product
        DefaultShowProductHandlerExtKt.openPdpBySkuId("S0002", main.get());
        String addToCart = main.get().getString(R.string.my_list_revamp_add_to_cart);
        waitFor(() -> !nodes(screen, "Egg Noodles 400g").isEmpty() && !nodes(screen, "$15.90").isEmpty()
                && !nodes(screen, addToCart).isEmpty());

        // The first "+" raises the quantity. Waiting for a "2" before adding makes the cart
        // receive two, not one.
        click(nodes(screen, "+").get(0));
        waitFor(() -> !nodes(screen, "2").isEmpty());
        click(nodes(screen, addToCart).get(0));
        // The HUD is up while the add-to-cart request runs. Switching tabs before it goes could
        // show a cart without the product.
        waitFor(() -> !ProgressHUD.IsShowing());

        screen.findViewById(R.id.rlMenu4).performClick();
        android.app.FragmentManager fragments = main.get().getFragmentManager();
        // The fragment in flMainNinja is looked up again on every poll because the tab swaps it
        // in. Its view is null until it has been created.
        waitFor(() -> fragments.findFragmentById(R.id.flMainNinja) instanceof CartFragmentKt
                && fragments.findFragmentById(R.id.flMainNinja).getView() != null
                && texts(fragments.findFragmentById(R.id.flMainNinja).getView()).contains("Egg Noodles 400g"));
        View cart = fragments.findFragmentById(R.id.flMainNinja).getView();
        assertTrue(texts(cart).toString(), texts(cart).contains("Cart cell quantity: 2"));
        // 2 x $15.90 = $31.80.
        assertEquals("$31.80", ((TextView) cart.findViewById(R.id.tvTotalValue)).getText().toString());
    }
}
