/*
 * Turns a search-result display mode into one fixed bundle of sizes, colours and visibility flags
 * for drawing a product card. The data class only carries values, and the companion factory builds
 * a fresh instance for each mode, so nothing is shared or changed between cards. Callers pick a
 * mode and read flags from the returned config. No call order is needed beyond calling the factory
 * before reading the fields.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Has no defaults, so every branch of fromMode must set all fields. Being a data class, two
 * configs built from the same mode compare equal. cellHeight and cellHeightWithPlusBanner are
 * nullable, and so is showShortPlusBanner, which is null only where the plus banner is hidden.
 * plusBannerContentPadding holds a whole Modifier rather than a Dp, so a branch can give per-side
 * padding or none at all.
 */
data class SearchResultProductCardConfig(
        val cellHeight: Dp?,
        val cellHeightWithPlusBanner: Dp?,
        val cellRadius: Dp,
        val cellContentPadding: Dp,
        val backgroundColor: Color,
        val imageRadius: Dp,
        val showProductName: Boolean,
        val productNameMaxLines: Int,
        val productNameFontWeight: FontWeight,
        val showStoreName: Boolean,
        val showRating: Boolean,
        val showLeaderboard: Boolean,
        val showAddToFavorites: Boolean,
        val showBMSM: Boolean,
        val showAddToCart: Boolean,
        val showMallDollar: Boolean,
        val showEcoins: Boolean,
        val showDeliveryLabelBackground: Boolean,
        val showDeliveryLabelIcon: Boolean,
        val showMarketingLabel: Boolean,
        val showPromotionLabel: Boolean,
        val actionButtonSize: Dp,
        val textOnlyDeliveryLabel: Boolean,
        val showOriginalPrice: Boolean,
        val discountedPriceFontSize: TextUnit,
        val discountedPriceLineHeight: TextUnit,
        val showPriceIcon: Boolean,
        val showGreenLabDiscountTag: Boolean,
        val showShortFormatGreenLabExpiryDate: Boolean,
        val showPlusBanner: Boolean,
        val showShortPlusBanner: Boolean?,
        val plusBannerContentPadding: Modifier,
        val showProductNameInlineTag: Boolean,
        val showSimplifiedDeliveryLabel: Boolean
) {
    /**
     * Holds the only factory, so adding a field to the constructor means updating all three
     * branches below.
     */
    companion object {
        /**
         * Builds a new config on every call instead of caching one per mode.
         */
        fun fromMode(mode: SearchResultDisplayMode): SearchResultProductCardConfig {
            // The when is used as an expression with no else branch, so it compiles only while
            // these branches cover every mode. A new display mode therefore needs its own branch
            // here.
            return when (mode) {
                // The richest layout. It leaves both cell heights null while the grid modes give
                // fixed values, and it turns on every optional element. The discounted price line
                // height is the font size times 1.4, so 16.sp gives 22.4.sp. The plus-banner
                // padding uses the two-argument form, which means 12.dp horizontal and 8.dp
                // vertical.
                SearchResultDisplayMode.Large -> SearchResultProductCardConfig(
                        cellHeight = null,
                        cellHeightWithPlusBanner = null,
                        cellRadius = 16.dp,
                        cellContentPadding = 12.dp,
                        backgroundColor = Color.White,
                        imageRadius = 16.dp,
                        showProductName = true,
                        productNameMaxLines = 2,
                        productNameFontWeight = FontWeight.Normal,
                        showStoreName = true,
                        showRating = true,
                        showLeaderboard = true,
                        showAddToFavorites = true,
                        showBMSM = true,
                        showAddToCart = true,
                        showMallDollar = true,
                        showEcoins = true,
                        showDeliveryLabelBackground = true,
                        showDeliveryLabelIcon = true,
                        showMarketingLabel = true,
                        showPromotionLabel = true,
                        actionButtonSize = 36.dp,
                        textOnlyDeliveryLabel = false,
                        showOriginalPrice = true,
                        discountedPriceFontSize = 16.sp,
                        discountedPriceLineHeight = 16.sp * 1.4F,
                        showPriceIcon = true,
                        showGreenLabDiscountTag = true,
                        showShortFormatGreenLabExpiryDate = false,
                        showPlusBanner = true,
                        showShortPlusBanner = false,
                        plusBannerContentPadding = Modifier.padding(12.dp, 8.dp),
                        showProductNameInlineTag = true,
                        showSimplifiedDeliveryLabel = false
                )
                // A trimmed layout. It keeps add-to-cart, marketing and promotion labels and the
                // original price, and drops store, rating, leaderboard and reward details. Its
                // cell is 230.dp tall, or 271.dp with the plus banner, so the banner adds 41.dp.
                // The price line height is 14.sp × 1.4 = 19.6.sp. Banner padding is 8.dp at the
                // start and 4.dp top and bottom, with no end padding.
                SearchResultDisplayMode.MediumGrid -> SearchResultProductCardConfig(
                        cellHeight = 230.dp,
                        cellHeightWithPlusBanner = 271.dp,
                        cellRadius = 12.dp,
                        cellContentPadding = 8.dp,
                        backgroundColor = Color.White,
                        imageRadius = 12.dp,
                        showProductName = true,
                        productNameMaxLines = 1,
                        productNameFontWeight = FontWeight.Medium,
                        showStoreName = false,
                        showRating = false,
                        showLeaderboard = false,
                        showAddToFavorites = false,
                        showBMSM = false,
                        showAddToCart = true,
                        showMallDollar = false,
                        showEcoins = false,
                        showDeliveryLabelBackground = false,
                        showDeliveryLabelIcon = false,
                        showMarketingLabel = true,
                        showPromotionLabel = true,
                        actionButtonSize = 32.dp,
                        textOnlyDeliveryLabel = true,
                        showOriginalPrice = true,
                        discountedPriceFontSize = 14.sp,
                        discountedPriceLineHeight = 14.sp * 1.4F,
                        showPriceIcon = false,
                        showGreenLabDiscountTag = false,
                        showShortFormatGreenLabExpiryDate = true,
                        showPlusBanner = true,
                        showShortPlusBanner = true,
                        plusBannerContentPadding = Modifier.padding(start = 8.dp, top = 4.dp, bottom = 4.dp),
                        showProductNameInlineTag = false,
                        showSimplifiedDeliveryLabel = true
                )
                // The most compact layout, showing little besides the image and price. It sets
                // actionButtonSize to 0.dp because every action button flag is off. With
                // showPlusBanner false, it has no banner height, sets showShortPlusBanner to null
                // and passes the bare Modifier so no banner padding is added. productNameMaxLines
                // and the font weight are still set even though the product name is hidden.
                SearchResultDisplayMode.SmallGrid -> SearchResultProductCardConfig(
                        cellHeight = 158.dp,
                        cellHeightWithPlusBanner = null,
                        cellRadius = 10.dp,
                        cellContentPadding = 6.dp,
                        backgroundColor = Color.White,
                        imageRadius = 10.dp,
                        showProductName = false,
                        productNameMaxLines = 1,
                        productNameFontWeight = FontWeight.Medium,
                        showStoreName = false,
                        showRating = false,
                        showLeaderboard = false,
                        showAddToFavorites = false,
                        showBMSM = false,
                        showAddToCart = false,
                        showMallDollar = false,
                        showEcoins = false,
                        showDeliveryLabelBackground = false,
                        showDeliveryLabelIcon = false,
                        showMarketingLabel = false,
                        showPromotionLabel = false,
                        actionButtonSize = 0.dp,
                        textOnlyDeliveryLabel = true,
                        showOriginalPrice = false,
                        discountedPriceFontSize = 14.sp,
                        discountedPriceLineHeight = 14.sp * 1.4F,
                        showPriceIcon = false,
                        showGreenLabDiscountTag = false,
                        showShortFormatGreenLabExpiryDate = true,
                        showPlusBanner = false,
                        showShortPlusBanner = null,
                        plusBannerContentPadding = Modifier,
                        showProductNameInlineTag = false,
                        showSimplifiedDeliveryLabel = true
                )
            }
        }
    }
}
