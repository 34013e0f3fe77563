/*
 * Does nothing when the preview input's value changes.
 */
package com.talterio.android.hktvmall.ui.fragments.serviceDeal

/**
 * No-op callback for preview rendering.
 */
internal object ServiceDealInputPreviewValueUpdated : () -> Unit {
    override fun invoke() {
    }
}
