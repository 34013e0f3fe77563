/*
 * Converts text data both ways between this model and PageComponents.TextData, copying text and
 * the main and alt colors field by field.
 */
@file:JvmName("TextDataKt")

package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import com.talterio.android.hktvlib.bg.objects.occ.PageComponents

fun TextData.toPageComponentsTextData(): PageComponents.TextData = PageComponents.TextData().apply {
    text = this@toPageComponentsTextData.text
    // A null font color stays null on the other side instead of becoming an empty color object.
    fontColor = this@toPageComponentsTextData.fontColor?.let { fontColor ->
        PageComponents.ColorData().apply {
            main = fontColor.main
            alt = fontColor.alt
        }
    }
}

fun PageComponents.TextData.toTextData(): TextData = TextData(
    text = this.text,
    fontColor = this.fontColor?.let { fontColor ->
        ColorData(main = fontColor.main, alt = fontColor.alt)
    }
)
