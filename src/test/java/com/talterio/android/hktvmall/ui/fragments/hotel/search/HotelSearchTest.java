/*
 * Runs against StandInProcess, started once for the class, on a w360dp-h1280dp screen. The test
 * opens HotelSearchFragment for Tokyo with check-in 14 days ahead and a two-night stay. It waits
 * for two Tokyo hotels, checks that an Osaka hotel is absent and that the top bar shows the
 * check-in date. It then clicks a hotel and waits for a HotelDetailsFragment in the content
 * container to list its room plans. The add button must raise the count beside it from 1 to 2.
 * Last, a HotelDetailsFragment opened directly for H1001 with guest counts 1 and 6 must show both
 * the hotel's name and the empty-rooms text.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search;

import static com.talterio.android.hktvmall.ui.activities.ComposeScreen.click;
import static com.talterio.android.hktvmall.ui.activities.ComposeScreen.texts;
import static com.talterio.android.hktvmall.ui.activities.StandInProcess.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.bg.utils.LocaleUtils;
import com.talterio.android.hktvmall.ui.activities.MainActivity;
import com.talterio.android.hktvmall.ui.activities.StandInProcess;
import com.talterio.android.hktvmall.ui.fragments.hotel.details.HotelDetailsFragment;
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsSearchInfo;
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData;
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData;
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.helper.StringHelperKt;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;
import com.talterio.android.hktvmall.ui.utils.FragmentUtils;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A hotel search, opened the way the hotel landing opens a search record, lists the stand-in's hotels of the
 * destination under the stay's check-in date; one opens (HotelDetailsFragment) with its rooms, and a room is chosen.
 * Opened for more guests than any of its rooms takes, the hotel says it has no rooms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class HotelSearchTest {

    private static int sPort;

    @BeforeClass
    public static void startStandIn() throws Exception {
        sPort = StandInProcess.start("standin-hotel.log");
    }

    @AfterClass
    public static void stopStandIn() {
        StandInProcess.stop();
    }

    @Test
    public void searchListsTheDestinationsHotelsAndOneOpensWithItsRoomsToChooseFrom() throws Exception {
        ActivityController<MainActivity> main = StandInProcess.startMainActivity(sPort);
        Activity activity = main.get();
        // Counting from today keeps the stay in the future, and the expected top-bar text is
        // derived from this same value.
        LocalDate checkIn = LocalDate.now().plusDays(14);
        // The stay runs from check-in to two days later, so it covers two nights.
        HotelSearchFragment search = HotelSearchFragment.newInstance(new HotelPaxData(1, 2, 0, Collections.emptyList()),
                StringHelperKt.createHotelDateData(checkIn, checkIn.plusDays(2)),
                new HotelDestinationData(null, "Tokyo", "13", "Tokyo", null, null, null, null));
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, search, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);

        // Both hotels must show in the same check, so the list has loaded before the absence check
        // that follows.
        waitFor(() -> texts(search.getView()).contains("Asakusa River Inn") && texts(search.getView()).contains("Shinjuku Garden Hotel"));
        // Made only after the Tokyo hotels are listed, so this absence reflects the destination
        // filter and not a list still loading.
        assertFalse("Osaka's hotel is not in Tokyo", texts(search.getView()).contains("Namba Central Hotel"));
        // For a March check-in this gives "Mar" in English and "3" otherwise; the day of the month
        // fills the template's second slot.
        String month = LocaleUtils.isEnglish() ? checkIn.getMonth().getDisplayName(TextStyle.SHORT, Locale.ENGLISH)
                : String.valueOf(checkIn.getMonthValue());
        assertTrue("the top bar shows the check-in date", texts(search.getView()).contains(
                activity.getString(R.string.hotel_search_box_hint_date_format_appbar, month, checkIn.getDayOfMonth())));

        click(search.getView(), "Shinjuku Garden Hotel");
        HotelDetailsFragment[] details = new HotelDetailsFragment[1];
        // Assigning inside the condition keeps the found fragment for use after the wait.
        // topDetails is read again on each check, because the details fragment may not be in the
        // container yet.
        waitFor(() -> (details[0] = topDetails(activity)) != null && details[0].getView() != null
                && texts(details[0].getView()).containsAll(Arrays.asList("Standard Double", "Room only", "With breakfast")));
        View screen = details[0].getView();

        String add = activity.getString(R.string.hotel_room_package_add);
        List<String> before = texts(screen);
        assertTrue(before.containsAll(Arrays.asList("Room only", "With breakfast")));
        // Texts come in screen order, so the text just before the first add label is the room
        // count of the first plan.
        assertEquals("one room of the first plan to begin with", "1", before.get(before.indexOf(add) - 1));
        click(screen, add);
        // Reads the texts again on each check until the count before the add label becomes "2".
        waitFor(() -> texts(screen).get(texts(screen).indexOf(add) - 1).equals("2"));

        // 1 room, 6 adults: no room of the hotel takes them. The empty row is laid out only once the rooms no longer
        // count as loading, the hotel's name only once its details are in, so both answers are applied when both show.
        HotelDetailsFragment full = HotelDetailsFragment.newInstance(
                new HotelDetailsSearchInfo("H1001", null, null, 1, 6, Collections.emptyList()));
        FragmentUtils.transaction(activity.getFragmentManager(), ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID, full, true, false, R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        String empty = activity.getString(R.string.hotel_room_empty_state);
        // Both texts must appear in the same check, so the hotel's details and its empty room list
        // are both applied.
        waitFor(() -> full.getView() != null && texts(full.getView()).containsAll(Arrays.asList("Shinjuku Garden Hotel", empty)));
    }

    /**
     * Returns whatever fragment the manager finds for the content container's id if it is a
     * HotelDetailsFragment, and null otherwise, which keeps the caller's wait going.
     */
    private static HotelDetailsFragment topDetails(Activity activity) {
        android.app.Fragment f = activity.getFragmentManager().findFragmentById(ContainerUtils.S_CONTENT_CONTAINER_RESID);
        return f instanceof HotelDetailsFragment ? (HotelDetailsFragment) f : null;
    }
}
