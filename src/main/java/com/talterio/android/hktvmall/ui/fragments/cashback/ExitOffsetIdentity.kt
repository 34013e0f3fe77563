/*
 * Returns its input as is, so a full width of 720 gives 720.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

internal object ExitOffsetIdentity : Function1<Int, Int> {
    override fun invoke(fullWidth: Int): Int = fullWidth
}
