/*
 * Composes PriceBreakdownSection in a Robolectric ComponentActivity with a fixed
 * PriceInfoDisplayModel and empty callbacks, then drains the main looper. It checks that the
 * pay-later string, formatted with the model's auto-pay time, is among the screen's texts.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.activities.ComposeScreen
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.PriceInfoDisplayModel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An order paid later shows the time its payment is taken. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PriceBreakdownSectionTest {

    @Test
    fun payLaterShowsTheAutoPayTime() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The same time string goes into the model and into the expected text, so the screen must
        // show it exactly as given.
        val priceInfo = PriceInfoDisplayModel(1200.0, 22000.0, "HKD", 100.0, 0.0, 1200.0, "VISA", true,
            "2025-03-01 10:00", false, true)

        activity.setContent { PriceBreakdownSection(priceInfo = priceInfo, onClickPriceDetail = {}, onChangePaymentMethod = {}) }
        shadowOf(Looper.getMainLooper()).idle()

        // Built from the app's own resource, so the check follows the current locale's wording
        // around the time.
        val payLater = activity.getString(R.string.hotel_order_pay_later, "2025-03-01 10:00")
        assertTrue(ComposeScreen.texts(activity.window.decorView).contains(payLater))
    }
}
