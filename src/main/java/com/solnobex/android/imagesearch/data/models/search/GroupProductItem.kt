/*
 * Holds one product from a grouped search result, with several text fields stored twice, as
 * English and Chinese variants, plus helpers that pick the variant for a chosen Language. Each
 * helper returns the stored field as is, so a missing translation comes back as null rather than
 * falling back to the other language.
 */
package com.solnobex.android.imagesearch.data.models.search

import com.solnobex.android.imagesearch.data.models.setting.Language

// All fields default to null.
data class GroupProductItem(
    val skuId: String? = null,
    val averageRating: Int? = null,
    val biProductScore: Int? = null,
    val brandEn: String? = null,
    val brandZh: String? = null,
    val catNameEn: List<String>? = null,
    val catNameZh: List<String>? = null,
    val countryOfOriginEn: String? = null,
    val countryOfOriginZh: String? = null,
    val deliveryTime: List<DeliveryTimeItem>? = null,
    val gallery: List<GroupImage>? = null,
    val images: List<GroupImage>? = null,
    val invisible: Boolean? = null,
    val merchantType: Int? = null,
    val nameEn: String? = null,
    val nameZh: String? = null,
    val packingSpecEn: String? = null,
    val packingSpecZh: String? = null,
    val priceList: List<Price>? = null,
    val productCreationDateTimeUnix: Long? = null,
    val purchasableStatus: Int? = null,
    val salesNumberStringEn: String? = null,
    val salesNumberStringZh: String? = null,
    val salesVolume: Int? = null,
    val sellingPrice: Double? = null,
    val storeNameEn: String? = null,
    val storeNameZh: String? = null,
    val storeType: String? = null,
    val subCat4NameZh: List<String>? = null,
    val summaryEn: String? = null,
    val summaryZh: String? = null,
    val url: String? = null,
    val group_id: String? = null,
    val updateTime: Double? = null,
) {
    /**
     * A null language, or any Language value other than en or zh, yields null, so callers must
     * handle a missing name even when both variants are set.
     */
    fun displayName(language: Language?) = when (language) {
        Language.en -> nameEn
        Language.zh -> nameZh
        else -> null
    }

    /**
     * Follows the same rule as displayName; for example, Language.zh returns packingSpecZh.
     */
    fun displayPackingSpec(language: Language?) = when (language) {
        Language.en -> packingSpecEn
        Language.zh -> packingSpecZh
        else -> null
    }

    /**
     * Picks the store name by language alone; storeType plays no part.
     */
    fun displayStoreName(language: Language?) = when (language) {
        Language.en -> storeNameEn
        Language.zh -> storeNameZh
        else -> null
    }
}
