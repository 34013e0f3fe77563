/*
 * Correction step for the birthday month pager. It checks the displayed year and month against the
 * fixed currentYear and currentMonth through isInvalidMonth, and once scrolling has stopped it
 * scrolls the pager back to the page for currentMonth.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.birthday

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps the month pager from resting on a month not allowed for the current year and month.
 */
internal class BirthdayPickerInvalidMonthSnapBack(
    private val scope: CoroutineScope,
    private val currentYear: Int,
    private val currentMonth: Int,
    private val monthPagerState: PagerState
) : suspend (
    String,
    String,
    Boolean
) -> Unit {
    /**
     * When monthScrolling is true nothing happens, so the snap waits for a call made after
     * scrolling ends.
     */
    override suspend operator fun invoke(
        displayingYear: String,
        displayingMonth: String,
        monthScrolling: Boolean
    ) {
        // Pages are zero-based while months are one-based, so month 5 maps to page 4.
        val year = currentYear
        val month = currentMonth
        // Snap the month pager back to the current month once scrolling has settled on a month not allowed
        if (isInvalidMonth(year, month, displayingYear, displayingMonth) && !monthScrolling) {
            // Launched in the outer scope, so the scroll is not cancelled when this suspend call
            // returns.
            scope.launch { monthPagerState.scrollToPage(month.minus(1)) }
        }
    }
}
