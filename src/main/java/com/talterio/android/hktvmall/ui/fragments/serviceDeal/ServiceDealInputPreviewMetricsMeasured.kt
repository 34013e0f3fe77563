/*
 * Ignores the measured picker position and key, so input previews need no real handler.
 */
package com.talterio.android.hktvmall.ui.fragments.serviceDeal

/**
 * No-op picker-opening callback for previews.
 */
internal object ServiceDealInputPreviewMetricsMeasured : (ServiceDealPickerPosition, String) -> Unit {
    override fun invoke(position: ServiceDealPickerPosition, key: String) {
    }
}
