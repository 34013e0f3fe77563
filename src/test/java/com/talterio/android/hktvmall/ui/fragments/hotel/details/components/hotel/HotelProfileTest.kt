package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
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

/** A hotel's introduction shows the year it opened. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HotelProfileTest {

    @Test
    fun showsTheOpenedYear() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

        activity.setContent { HotelProfile(HotelProfileDisplayModel(openedYear = "2003", description = "A quiet inn")) }
        shadowOf(Looper.getMainLooper()).idle()

        val openedYear = activity.getString(R.string.hotel_introduction_opening_year, "2003")
        assertTrue(openedYear.contains("2003"))
        assertTrue(ComposeScreen.texts(activity.window.decorView).contains(openedYear))
    }
}
