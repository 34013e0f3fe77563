/*
 * Holds display settings for a component page: theme colour, gradient colours, background and
 * floating banner images, search bar, category code prefixes and a component count.
 */
package com.talterio.android.hktvmall.bg.model.componentpage

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ColorData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.SearchBar

import kotlinx.serialization.Serializable

/**
 * Marked for kotlinx.serialization; every property is nullable and has no default value.
 */
@Serializable
data class ComponentPageConfig(
    val code: String?,
    val gradient: List<String>?,
    val showPlusPrice: Boolean?,
    val backgroundImage: ImageData?,
    val themeColor: ColorData?,
    val searchBar: SearchBar?,
    val floatingBanner: ImageData?,
    val catCodePrefix: String?,
    val catCodePrefixList: List<String>?,
    val numberOfComponents: Int?,
    val backgroundGradientVertical: Boolean?
)
