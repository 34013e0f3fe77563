/*
 * Serializable language codes whose constant names appear as-is in serialized data.
 */
package com.talterio.android.hktvmall.bg.hotel.model

import kotlinx.serialization.Serializable

@Serializable
enum class PrimaryLangID {
    zh,
    ja,
    en
}
