/*
 * Dismissing the variant time picker preview does nothing.
 */
package com.talterio.android.hktvmall.ui.fragments.serviceDeal

/**
 * Preview-only no-argument callback that does nothing.
 */
internal object VariantTimePickerPreviewDismiss : () -> Unit {

    override fun invoke() {}
}
