package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function1

/**
 * Tab select callback for the sample; the selected index is ignored.
 */
internal object HotelDetailsScrollTabOnSelect : Lambda<Unit>(1), Function1<Int, Unit> {
    override fun invoke(p1: Int) {}
}
