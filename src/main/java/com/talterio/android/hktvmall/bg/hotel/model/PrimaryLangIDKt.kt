/*
 * Maps the app's LanguageEnum to a PrimaryLangID code: TraditionalChinese gives zh, English gives
 * en.
 */
@file:JvmName("PrimaryLangIDKt")

package com.talterio.android.hktvmall.bg.hotel.model

import com.talterio.android.hktvlib.bg.enums.LanguageEnum

fun LanguageEnum.toPrimaryLangID(): PrimaryLangID {
    // No else branch, so a new LanguageEnum value breaks compilation until mapped here.
    return when (this) {
        LanguageEnum.TraditionalChinese -> PrimaryLangID.zh
        LanguageEnum.English -> PrimaryLangID.en
    }
}
