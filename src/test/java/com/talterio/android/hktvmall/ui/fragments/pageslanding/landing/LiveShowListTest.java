package com.talterio.android.hktvmall.ui.fragments.pageslanding.landing;

import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.talterio.android.hktvmall.bg.handler.DefaultSwitchZoneHandler;
import com.talterio.android.hktvmall.ui.activities.ComposeScreen;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.views.hktv.landing.liveshow.LiveShowCardSliderView;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The live zone, opened as the zone menu opens zone 18 (a pages landing with page code "live"), lists the live hub's
 * shows on air in the zone (the page's VOD component, from the stand-in's component page and live hub schedule); left
 * under another zone, it still releases its video players when the app is closed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the list first: in one JVM only the first start's Compose screens recompose
public class LiveShowListTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-live.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void theLiveZoneListsItsOnAirShows() throws Exception {
        Activity activity = StandInProcess.startMainActivity(sPort).get();
        new DefaultSwitchZoneHandler(activity).setArgument(18).run();
        PagesLandingV2Fragment[] page = new PagesLandingV2Fragment[1];
        RecyclerView[] cards = new RecyclerView[1];
        waitFor(() -> (page[0] = top(activity)) != null && (cards[0] = cards(page[0])) != null && cards[0].getAdapter().getItemCount() > 0);
        assertTrue(texts(page[0]).containsAll(Arrays.asList("Cooking with Chef Wong", "Chef Wong")));
        // the zone's two shows on air; neither tomorrow's show nor the beauty zone's
        assertEquals(2, cards[0].getAdapter().getItemCount());
        cards[0].scrollToPosition(1);
        waitFor(() -> texts(page[0]).containsAll(Arrays.asList("Gadget Hour", "Tech Ken")));
    }

    @Test
    public void theLiveZoneUnderAnotherZoneReleasesItsVideoPlayersWhenClosed() throws Exception {
        ActivityController<MainActivity> main = StandInProcess.startMainActivity(sPort);
        new DefaultSwitchZoneHandler(main.get()).setArgument(18).run();
        PagesLandingV2Fragment[] page = new PagesLandingV2Fragment[1];
        waitFor(() -> (page[0] = top(main.get())) != null && page[0].getView() != null);
        boolean[] released = {false};
        page[0].getVideoPlayerList().add((ExoPlayer) Proxy.newProxyInstance(ExoPlayer.class.getClassLoader(), new Class<?>[] {ExoPlayer.class},
                (player, method, args) -> {
                    released[0] |= method.getName().equals("release");
                    return null;
                }));
        // the beauty zone opens on top of it; then the app is closed
        new DefaultSwitchZoneHandler(main.get()).setArgument(1).run();
        waitFor(() -> top(main.get()) != page[0]);
        main.pause().stop().destroy();
        assertTrue("the live zone's video player is still held", released[0]);
    }

    private static PagesLandingV2Fragment top(Activity activity) {
        android.app.Fragment f = activity.getFragmentManager().findFragmentById(ContainerUtils.S_CONTENT_CONTAINER_RESID);
        return f instanceof PagesLandingV2Fragment ? (PagesLandingV2Fragment) f : null;
    }

    /** The shown texts of the page, after the measure and layout a recomposition leaves pending. */
    private static List<String> texts(PagesLandingV2Fragment page) {
        ComposeScreen.nodes(page.getView(), false);
        return StandInProcess.texts(page.getView());
    }

    /** The live show card slider's list on the page, once it shows. */
    private static RecyclerView cards(PagesLandingV2Fragment page) {
        if (page.getView() == null) {
            return null;
        }
        texts(page);
        LiveShowCardSliderView slider = find(page.getView(), LiveShowCardSliderView.class);
        return slider == null ? null : find(slider, RecyclerView.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
