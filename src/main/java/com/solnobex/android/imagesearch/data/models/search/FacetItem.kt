/*
 * Describes one filterable field with its names, a multiSelect flag and the values it offers.
 */
package com.solnobex.android.imagesearch.data.models.search

import com.solnobex.android.imagesearch.data.models.setting.Language

data class FacetItem(
    val field: String?,
    val nameZh: String?,
    val nameEn: String?,
    val multiSelect: Boolean?,
    val values: List<FacetValue>?
){
    /**
     * Returns null only when both names are null.
     */
    fun displayName(language: Language?): String? {
        return when (language) {
            Language.zh -> nameZh ?: nameEn
            else -> nameEn ?: nameZh
        }
    }
}
