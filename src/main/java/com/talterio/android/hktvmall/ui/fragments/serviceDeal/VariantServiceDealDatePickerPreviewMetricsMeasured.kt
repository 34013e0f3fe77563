/*
 * Measurement reports from the date picker preview are accepted and discarded.
 */
package com.talterio.android.hktvmall.ui.fragments.serviceDeal

/**
 * No-op callback for previews; ignores position and key.
 */
internal object VariantServiceDealDatePickerPreviewMetricsMeasured : (ServiceDealPickerPosition, String) -> Unit {
    override fun invoke(position: ServiceDealPickerPosition, key: String) {
    }
}
