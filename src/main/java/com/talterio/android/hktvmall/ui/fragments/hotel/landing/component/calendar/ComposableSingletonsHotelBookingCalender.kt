/*
 * Holds three month-header lambdas, each taking a CalendarMonth and drawing MonthHeader for its
 * yearMonth, so all three currently render identical headers.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.calendar

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.kizitonwose.calendar.core.CalendarMonth

/**
 * Month header slots shared by the vertical hotel booking calendars.
 */
public object ComposableSingletonsHotelBookingCalenderKt {
  /**
   * Created once with the object, so every caller shares this same lambda instance.
   */
  internal val firstMonthHeader: @Composable ColumnScope.(CalendarMonth) -> Unit = { month ->
      MonthHeader(month.yearMonth)
  }

  internal val secondMonthHeader: @Composable ColumnScope.(CalendarMonth) -> Unit = { month ->
      MonthHeader(month.yearMonth)
  }

  internal val thirdMonthHeader: @Composable ColumnScope.(CalendarMonth) -> Unit = { month ->
      MonthHeader(month.yearMonth)
  }
}
