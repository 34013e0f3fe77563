/*
 * Describes one item with its own image, colour and texts, plus an optional list of Sku entries
 * that each pair an image with a skuCode.
 */
package com.talterio.android.hktvlib.bg.objects.occ.pagecomponents

import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.google.gson.annotations.Expose

data class SimplifiedSku(
    @field:Expose val id: String?,
    @field:Expose val image: PageComponents.ImageData?,
    @field:Expose val gradientColor: PageComponents.ColorData?,
    @field:Expose val title: PageComponents.TextData?,
    @field:Expose val description: PageComponents.TextData?,
    @field:Expose val sku: List<Sku>?,
    @field:Expose val mabsRefId: String?,
) {
    /**
     * One element of the sku list.
     */
    data class Sku(
        @field:Expose val image: PageComponents.ImageData?,
        @field:Expose val skuCode: String?
    )
}
