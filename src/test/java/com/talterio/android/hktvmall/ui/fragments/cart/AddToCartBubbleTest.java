/*
 * Starts MainActivity, scrolls the landing's list until the rice's row is bound, and taps that
 * row's quick-add button. It then waits for AddToCartBubbleFragmentKT in the flMainNinja container
 * to show the suggested names and price. Tapping a suggestion must open the Compose product page.
 * find returns the first shown view with the given text, and each caller climbs from it to the
 * ancestor that holds the wanted button.
 */
package com.talterio.android.hktvmall.ui.fragments.cart;

import static com.talterio.android.hktvmall.ui.activities.ComposeScreen.nodes;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;

import android.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble.AddToCartBubbleFragmentKT;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The landing's quick-add button adds the rice to the cart, and the bubble that follows an add
 * (ADD_TO_CART_BUBBLE_CONSECUTIVE_TIMES) suggests the stand-in's other products with their prices; a suggestion
 * opens its product page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class AddToCartBubbleTest {

    /**
     * Port from StandInProcess.start, used to start the activity.
     */
    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-bubble.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void theBubbleAfterAnAddSuggestsProductsThatOpen() throws Exception {
        ActivityController<MainActivity> main = StandInProcess.startMainActivity(sPort);
        View screen = main.get().getWindow().getDecorView();
        ListView list = screen.findViewById(R.id.lvMain);
        String rice = "Golden Field - Jasmine Rice 5kg"; // as the landing's promotion row binds it
        int[] row = {0};
        // Each poll selects one row further, capped at the last row, until the rice's title is
        // among the screen's texts; a ListView binds rows only as they come into view.
        waitFor(() -> {
            list.setSelection(Math.min(row[0]++, list.getCount() - 1));
            return texts(screen).contains(rice);
        });
        View cell = find(screen, rice);
        // Climbs from the title's view through its parents until an ancestor holds the quick-add
        // button, which marks the row's cell.
        while (cell.findViewById(R.id.ibLeftQuickaddCart) == null) {
            cell = (View) cell.getParent();
        }
        cell.findViewById(R.id.ibLeftQuickaddCart).performClick();

        // the bubble: the rice's category-mate, then other products in stock, each with its price
        android.app.FragmentManager fragments = main.get().getFragmentManager();
        // The wait needs both the fragment's type and the expected texts, so it doesn't end on a
        // bubble whose suggestions aren't shown yet.
        waitFor(() -> {
            Fragment top = fragments.findFragmentById(R.id.flMainNinja);
            return top instanceof AddToCartBubbleFragmentKT && top.getView() != null
                    && texts(top.getView()).containsAll(List.of("Egg Noodles 400g", "$15.90", "Lemon Tea 6 x 250ml"));
        });
        View bubble = fragments.findFragmentById(R.id.flMainNinja).getView();

        // a suggestion opens its product page (Compose)
        View noodles = find(bubble, "Egg Noodles 400g");
        // Same climb as for the rice: from the name's view up to the cell that holds the clickable
        // brief cell.
        while (noodles.findViewById(R.id.llProductBriefCell) == null) {
            noodles = (View) noodles.getParent();
        }
        noodles.findViewById(R.id.llProductBriefCell).performClick();
        // The product page is Compose, so nodes searches its semantics rather than the View tree;
        // both the name and the $15.90 price must be present.
        waitFor(() -> !nodes(screen, "Egg Noodles 400g").isEmpty() && !nodes(screen, "$15.90").isEmpty());
    }

    /** The shown view under the root whose text is the text. */
    private static View find(View root, String text) {
        // findViewsWithText fills an ArrayList, hence the cast; with FIND_VIEWS_WITH_TEXT a text
        // view matches when its text contains the given text, ignoring case.
        List<View> found = new java.util.ArrayList<>();
        root.findViewsWithText((java.util.ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // Only a shown view counts, so a hidden match under the root is skipped.
            if (view.isShown()) {
                return view;
            }
        }
        // The failure message lists every text under the root, to show what was there instead.
        throw new AssertionError("no " + text + " in " + texts(root));
    }
}
