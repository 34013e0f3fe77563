/*
 * Holds a code plus two names and resolves one of them for display.
 */
package com.solnobex.android.imagesearch.data.models.search

import com.solnobex.android.imagesearch.data.models.setting.Language

data class DeliveryTimeItem(
    val code: String? = null,
    val nameZh: String? = null,
    val nameEn: String? = null,
) {
    /**
     * A null or non-zh language tries nameEn first, then nameZh.
     */
    fun displayName(language: Language?): String? = when (language) {
        Language.zh -> nameZh ?: nameEn
        else -> nameEn ?: nameZh
    }
}
