package com.talterio.android.hktvmall.bg.service.solnobex.ecom.model

import com.talterio.android.hktvmall.bg.model.componentpage.ComponentPageConfig
import kotlinx.serialization.Serializable

/**
 * A component page as the page-component endpoint returns it: the page settings, how many
 * components the page has in all, and the components of the requested range.
 */
@Serializable
data class ComponentPage(
    val code: String? = null,
    val gradient: List<String>? = null,
    val showPlusPrice: Boolean? = null,
    val backgroundImage: ImageData? = null,
    val themeColor: ColorData? = null,
    val searchBar: SearchBar? = null,
    val floatingBanner: ImageData? = null,
    val catCodePrefix: String? = null,
    val catCodePrefixList: List<String>? = null,
    val numberOfComponents: Int? = null,
    val backgroundGradientVertical: Boolean? = null,
    val components: List<Component>? = null,
)

/** The page settings, without the components. */
fun ComponentPage.toComponentPageConfig() = ComponentPageConfig(
    code = code,
    gradient = gradient,
    showPlusPrice = showPlusPrice,
    backgroundImage = backgroundImage,
    themeColor = themeColor,
    searchBar = searchBar,
    floatingBanner = floatingBanner,
    catCodePrefix = catCodePrefix,
    catCodePrefixList = catCodePrefixList,
    numberOfComponents = numberOfComponents,
    backgroundGradientVertical = backgroundGradientVertical,
)
