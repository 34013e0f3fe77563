/*
 * Holds an optional start and end date, each defaulting to null.
 */
package com.talterio.android.hktvmall.ui.fragments.serviceDeal

import java.time.LocalDate

data class DateSelection(
    val startDate: LocalDate? = null,
    val endDate: LocalDate? = null,
) {
    val hasCompleteSelection: Boolean get() = startDate != null && endDate != null
    /**
     * True even when only one of the two dates is set.
     */
    val hasSelection: Boolean get() = startDate != null || endDate != null
}
