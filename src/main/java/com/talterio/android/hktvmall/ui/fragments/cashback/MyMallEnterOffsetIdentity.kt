/*
 * Returns the given full width unchanged; 0 gives 0 and 1440 gives 1440.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

internal object MyMallEnterOffsetIdentity : Function1<Int, Int> {
    override fun invoke(fullWidth: Int): Int = fullWidth
}
