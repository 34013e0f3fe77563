/*
 * Composes HotelProfile in a Robolectric ComponentActivity and reads its texts through
 * ComposeScreen.texts after draining the main looper. The first test checks for the formatted
 * opening-year string. The second starts with a short description, then swaps in a long one
 * through a mutableStateOf that the content reads. It checks that the show-more label appears once
 * the content recomposes.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.activities.ComposeScreen
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelProfileDisplayModel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A hotel's introduction shows the year it opened, and offers to show more of a description too long for it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HotelProfileTest {

    @Test
    fun showsTheOpenedYear() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        activity.setContent { HotelProfile(HotelProfileDisplayModel(openedYear = "2003", description = "A quiet inn")) }
        shadowOf(Looper.getMainLooper()).idle()

        val openedYear = activity.getString(R.string.hotel_introduction_opening_year, "2003")
        // Confirms the formatted string contains the year, so the next check cannot pass on a
        // resource that ignores its argument.
        assertTrue(openedYear.contains("2003"))
        assertTrue(ComposeScreen.texts(activity.window.decorView).contains(openedYear))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLongDescriptionAfterAShortOneOffersToShowMore() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // setContent reads the state's value, so assigning a new model recomposes HotelProfile
        // with it.
        val model = mutableStateOf(HotelProfileDisplayModel(openedYear = "2003", description = "A quiet inn"))

        activity.setContent { HotelProfile(model.value) }
        shadowOf(Looper.getMainLooper()).idle()
        // 60 repeats of a 26-character sentence make a description of 1560 characters, far longer
        // than the first one.
        model.value = HotelProfileDisplayModel(openedYear = "2003", description = "A quiet inn by the river. ".repeat(60))
        // The second idle applies the recomposition that the assignment scheduled.
        shadowOf(Looper.getMainLooper()).idle()

        val showMore = activity.getString(R.string.hotel_destination_show_more)
        assertTrue(ComposeScreen.texts(activity.window.decorView).contains(showMore))
    }
}
