/*
 * Builds a new PageComponents.ColorData and copies main and alt into it unchanged, nulls included.
 */
@file:JvmName("ColorDataKt")

package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import com.talterio.android.hktvlib.bg.objects.occ.PageComponents

fun ColorData.toPageComponentsColorData(): PageComponents.ColorData = PageComponents.ColorData().also {
    it.main = main
    it.alt = alt
}
