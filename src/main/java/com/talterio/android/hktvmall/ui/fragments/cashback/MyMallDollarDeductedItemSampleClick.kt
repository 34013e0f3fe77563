/*
 * Empty no-argument callback given to the deducted sample row as its onClick.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

/**
 * Click handler that does nothing, so the sample row below can be tapped without side effects.
 */
internal object MyMallDollarDeductedItemSampleClick : Function0<Unit> {
    override fun invoke() {
    }
}
