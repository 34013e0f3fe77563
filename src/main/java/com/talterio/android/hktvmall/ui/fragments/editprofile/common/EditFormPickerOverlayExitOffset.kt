/*
 * Same identity body as EditFormPickerOverlayEnterOffset, kept as a separate singleton.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.common

/**
 * Identity mapping, like the mapper beside it: 5 stays 5.
 */
internal object EditFormPickerOverlayExitOffset : (Int) -> Int {
    override fun invoke(value: Int): Int = value
}
