/*
 * Int function object kept as a singleton, so all callers share one instance.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.common

/**
 * Identity mapping: the value is passed through unchanged, for example 3 stays 3.
 */
internal object EditFormPickerOverlayEnterOffset : (Int) -> Int {
    override fun invoke(value: Int): Int = value
}
