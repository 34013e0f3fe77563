/*
 * Exit offset for slideOutVertically; returning the full height moves the card completely below
 * its resting position.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.pos.compose

internal object PosSheetSlideOutOffset : (Int) -> Int {

    /**
     * Identity mapping: returns the value unchanged, so 40 gives 40.
     */
    override fun invoke(value: Int): Int {
        return value
    }
}
