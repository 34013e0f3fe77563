/*
 * Returns its input unchanged; for example, a full width of 540 yields 540.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

internal object MyMallExitOffsetIdentity : Function1<Int, Int> {
    override fun invoke(fullWidth: Int): Int = fullWidth
}
