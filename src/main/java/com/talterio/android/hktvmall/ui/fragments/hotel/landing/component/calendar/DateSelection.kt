package com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.calendar

import java.time.LocalDate

/**
 * A selected date range or a single selection.
 */
data class DateSelection(
    val startDate: LocalDate? = null,
    val endDate: LocalDate? = null
) {
    /**
     * True when both start and end dates are present.
     */
    val hasCompleteSelection: Boolean get() = startDate != null && endDate != null
    /**
     * True when any date is selected (single or range).
     */
    val hasSelection: Boolean get() = startDate != null || endDate != null
}
