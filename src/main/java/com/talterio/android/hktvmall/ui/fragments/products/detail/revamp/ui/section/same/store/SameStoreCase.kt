/*
 * Bundles one set of display settings for a cell: paddings and image corner radius in Dp, font
 * sizes, line limits, a cart button resource and flags for showing optional parts.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.same.store

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox.productbrief.UseCase
import com.talterio.android.hktvmall.ui.utils.occ.CartButtonRes

/**
 * As a data class it has value equality and copy(), so a variant can change just a few fields.
 * Implementing UseCase lets it go wherever that type is expected.
 */
data class SameStoreCase(
    val cellStartPadding: Dp,
    val cellEndPadding: Dp,
    val cellTopPadding: Dp,
    val cellBottomPadding: Dp,
    val skuInfoVerticalPadding: Dp,
    val imgRadius: Dp,
    val productNameMinLines: Int,
    val originalPriceFontSize: TextUnit,
    val finalPriceFontSize: TextUnit,
    val priceMaxLines: Int,
    val cartButtonRes: CartButtonRes,
    val showPromotionLabel: Boolean,
    val showRating: Boolean,
    val showStoreName: Boolean,
    val showSalesNumber: Boolean,
    val showTopSkuLabel: Boolean,
) : UseCase
