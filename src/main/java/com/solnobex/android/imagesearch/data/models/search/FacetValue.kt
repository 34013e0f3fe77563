/*
 * Holds one choice within a facet: a code, two names and its selected state.
 */
package com.solnobex.android.imagesearch.data.models.search

import com.solnobex.android.imagesearch.data.models.setting.Language

data class FacetValue(
    val code: String?,
    val nameZh: String?,
    val nameEn: String?,
    val selected: Boolean?
){
    /**
     * For zh, nameZh wins over nameEn; otherwise the reverse.
     */
    fun displayName(language: Language?): String? {
        return when (language) {
            Language.zh -> nameZh ?: nameEn
            else -> nameEn ?: nameZh
        }
    }
}
