/*
 * Composes HotelOrderCard for one order at a time and checks for a text built from the same string
 * resources. A Confirmed order carries a rebate of "120.00", and the card must show the
 * mall-dollar rebate string formatted with it. A Canceled order has stay dates of the 5th and the
 * 7th of March. Its card must show the date-range string formatted from those days with the month
 * and weekday labels.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.activities.ComposeScreen
import com.talterio.android.hktvmall.ui.fragments.hotel.common.model.HotelMonth
import com.talterio.android.hktvmall.ui.fragments.hotel.common.model.HotelWeekDay
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrder
import com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.data.HotelOrderDateInfo
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A hotel order's card shows its stay dates and, once confirmed, its mall dollar rebate. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HotelOrderCardTest {

    @Test
    fun confirmedOrderShowsItsRebate() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val order = HotelOrder.Confirmed("H2503010001", "Harbour Inn", null, null, "", "5.0", "120.00")

        activity.setContent { HotelOrderCard(order = order) }
        shadowOf(Looper.getMainLooper()).idle()

        // The rebate is a string, so the card must show "120.00" unchanged, trailing zeros
        // included.
        val rebate = activity.getString(R.string.hotel_order_list_mall_dollar_rebate, "120.00")
        assertTrue(ComposeScreen.texts(activity.window.decorView).contains(rebate))
    }

    @Test
    fun orderShowsItsStayDates() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Each HotelOrderDateInfo holds a day, a HotelMonth and a HotelWeekDay; here the start is
        // Wednesday the 5th and the end is Friday the 7th.
        val order = HotelOrder.Canceled("H2503010002", "Harbour Inn", HotelOrderDateInfo(5, HotelMonth.MARCH, HotelWeekDay.WEDNESDAY),
            HotelOrderDateInfo(7, HotelMonth.MARCH, HotelWeekDay.FRIDAY), "")

        activity.setContent { HotelOrderCard(order = order) }
        shadowOf(Looper.getMainLooper()).idle()

        val march = activity.getString(R.string.hotel_details_month_mar)
        // The arguments follow the template's order: month, day and weekday for the start, then
        // the same three for the end. The March label is reused for both ends.
        val dates = activity.getString(R.string.hotel_order_list_date_format, march, 5,
            activity.getString(R.string.hotel_details_weekday_wed), march, 7, activity.getString(R.string.hotel_details_weekday_fri))
        // A single text must hold the whole range, so the card has to show both dates in one text.
        assertTrue(ComposeScreen.texts(activity.window.decorView).contains(dates))
    }
}
