/*
 * Value updates from the variant time picker preview are dropped without effect.
 */
package com.talterio.android.hktvmall.ui.fragments.serviceDeal

/**
 * Preview-only callback that ignores the chosen hour, minute and time.
 */
internal object VariantTimePickerPreviewValueUpdated : (String, String, String) -> Unit {

    override fun invoke(hour: String, minute: String, time: String) {}
}
