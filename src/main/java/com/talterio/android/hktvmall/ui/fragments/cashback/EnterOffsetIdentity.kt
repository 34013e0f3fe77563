/*
 * Returns the full width unchanged; for example, 1080 yields 1080.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

internal object EnterOffsetIdentity : Function1<Int, Int> {
    override fun invoke(fullWidth: Int): Int = fullWidth
}
