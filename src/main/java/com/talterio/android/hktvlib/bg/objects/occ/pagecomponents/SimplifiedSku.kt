package com.talterio.android.hktvlib.bg.objects.occ.pagecomponents

import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import app.serialization.SerializationFlags

/**
 * Every field is nullable, so an absent value arrives as null; sku may be null or empty.
 */
data class SimplifiedSku(
    @field:SerializationFlags val id: String?,
    @field:SerializationFlags val image: PageComponents.ImageData?,
    @field:SerializationFlags val gradientColor: PageComponents.ColorData?,
    @field:SerializationFlags val title: PageComponents.TextData?,
    @field:SerializationFlags val description: PageComponents.TextData?,
    @field:SerializationFlags val sku: List<Sku>?,
    @field:SerializationFlags val mabsRefId: String?,
) {
    data class Sku(
        @field:SerializationFlags val image: PageComponents.ImageData?,
        @field:SerializationFlags val skuCode: String?
    )
}
