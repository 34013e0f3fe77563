/*
 * Empty callback passed as onClick to the entitled sample row.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

/**
 * Click handler that does nothing, so the sample row below has no side effects.
 */
internal object MyMallDollarEntitledItemSampleClick : Function0<Unit> {
    override fun invoke() {
    }
}
