package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

/**
 * Callback handed to FacilitiesBottomSheet in the sample; invoking it does nothing.
 */
internal object FacilitiesBottomSheetNoOp : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}
}
