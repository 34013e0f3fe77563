/*
 * Starts StandInProcess once for the class and opens MainActivity against its port in each test.
 * The first test scrolls the landing's ListView one position per waitFor check until a known
 * product name appears among the screen's texts. It then compares the two texts that follow that
 * name. The second test finds the attached SupermarketLandingFragment and installs a Proxy as the
 * content container's live show view, which records added and removed listeners. It then toggles
 * LiveShowViewModel's existence flag and checks that showing the view again leaves the same number
 * of listeners as the first showing did.
 */
package com.talterio.android.hktvmall.ui.fragments.homes;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.viewmodel.liveshow.LiveShowViewModel;
import com.talterio.android.hktvmall.ui.views.hktv.liveshow.ILiveShowView;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** MainActivity's first tab, SupermarketLandingFragment: its promotion rows show the stand-in's products and prices. */
@RunWith(RobolectricTestRunner.class)
public class LandingProductsTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-landing.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void landingShowsTheStandInsProductsWithPrices() throws Exception {
        ActivityController<MainActivity> main = StandInProcess.startMainActivity(sPort);
        View screen = main.get().getWindow().getDecorView();
        ListView list = screen.findViewById(R.id.lvMain);
        String name = "Golden Field - Jasmine Rice 5kg"; // brand - name, as the promotion row binds it
        try {
            // scrolls down past the landing's header to the promotion rows, a row at a time, as they load
            int[] row = {0};
            // Each check moves the selection one row further, so rows further down get laid out
            // and bound as the wait goes on.
            waitFor(() -> {
                // The array element lets the lambda advance the position, since Java lambdas
                // cannot assign local variables. Math.min holds the selection on the last row once
                // it is reached; with 5 rows, the selections are 0, 1, 2, 3, 4, 4, 4 and so on.
                list.setSelection(Math.min(row[0]++, list.getCount() - 1));
                return texts(screen).contains(name);
            });
        } catch (AssertionError e) {
            // Rethrows with every text then on screen, so a failure shows what the landing held
            // instead.
            throw new AssertionError("no stand-in product on the landing, which shows " + texts(screen), e);
        }
        List<String> shown = texts(screen);
        // The name is known to be present here, so indexOf finds its first occurrence and the two
        // texts after it are the ones compared.
        int at = shown.indexOf(name);
        // its list price struck, then the promotion price
        assertEquals(shown.toString(), List.of("$89.00 \u2193", "$79.00"), shown.subList(at + 1, at + 3));
    }

    @Test
    public void aLiveShowShownAgainLeavesTheLandingOneListenerOnIt() throws Exception {
        MainActivity main = StandInProcess.startMainActivity(sPort).get();
        // A one-element array so the lambda can hand the found fragment back.
        SupermarketLandingFragment[] landing = new SupermarketLandingFragment[1];
        waitFor(() -> {
            for (Fragment f : main.getFragmentManager().getFragments()) {
                // Keeps the last SupermarketLandingFragment in the manager's list that already has
                // a view.
                if (f instanceof SupermarketLandingFragment && f.getView() != null) landing[0] = (SupermarketLandingFragment) f;
            }
            // Also waits for the live show space view, so the landing's live show parts exist
            // before the player is added.
            return landing[0] != null && landing[0].getLiveShowContentMenuBarModeReversedSpaceView() != null;
        });
        // a player in the content menu bar mode that keeps the listeners it is given
        List<Object> listeners = new ArrayList<>();
        ContainerUtils.S_CONTENT_CONTAINER.addLiveShowView((ILiveShowView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ILiveShowView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addLiveShowViewListener")) listeners.add(args[0]);
                    if (method.getName().equals("removeLiveShowViewListener")) listeners.remove(args[0]);
                    // Reports the content menu bar mode for every layout query, so the landing
                    // treats the player as being in that mode.
                    if (method.getName().equals("getCurrentLayoutMode")) return ILiveShowView.LAYOUT_MODE_CONTENT_MENU_BAR;
                    Class<?> type = method.getReturnType();
                    // A proxy must not return null for a primitive return type, so a one-element
                    // array of that type supplies its zero or false; void and object returns get
                    // null.
                    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                }));
        // Gets the activity-scoped LiveShowViewModel, the same instance any other
        // ViewModelProvider(main) caller receives.
        LiveShowViewModel liveShows = new ViewModelProvider(main).get(LiveShowViewModel.class);
        liveShows.setLiveShowViewExists(true);
        // The number of listeners after the first showing, the baseline for the showing that
        // follows the hide.
        int shown = listeners.size();
        liveShows.setLiveShowViewExists(false);
        liveShows.setLiveShowViewExists(true);
        // A baseline above zero keeps the next check from passing on 0 equals 0 when nothing was
        // registered at all.
        assertTrue(shown > 0);
        // Equal counts mean the second showing did not stack another listener; for example, 1
        // after the first showing and 2 after the second would fail here.
        assertEquals(shown, listeners.size());
    }
}
