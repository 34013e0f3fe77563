/*
 * Getter for the month pager's isScrollInProgress, read fresh on every call so the snap-back check
 * sees the current value.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.birthday

import androidx.compose.foundation.pager.PagerState

/**
 * True while the month pager is being dragged or animated, which defers any correction snap.
 */
internal class BirthdayPickerMonthScrollingReader(private val monthPagerState: PagerState) : () -> Boolean {
    override fun invoke(): Boolean = monthPagerState.isScrollInProgress
}
