/*
 * Opening a picker from the time picker preview does nothing, whatever the type and key.
 */
package com.talterio.android.hktvmall.ui.fragments.serviceDeal

/**
 * No-op callback for previews; ignores type and key.
 */
internal object ServiceDealTimePickerPreviewOpenPicker : (VariantServiceDealType, String) -> Unit {
    override fun invoke(type: VariantServiceDealType, key: String) {
    }
}
