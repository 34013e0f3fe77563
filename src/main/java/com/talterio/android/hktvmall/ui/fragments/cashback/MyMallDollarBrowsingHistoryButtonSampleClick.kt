/*
 * A click callback that does nothing, passed as the browsing history sample button's onClick.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

/**
 * Click handler that does nothing, so the button below can be tapped safely.
 */
internal object MyMallDollarBrowsingHistoryButtonSampleClick : Function0<Unit> {
    override fun invoke() {
    }
}
