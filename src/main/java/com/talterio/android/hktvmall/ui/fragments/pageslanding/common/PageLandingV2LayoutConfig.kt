/*
 * Groups per-screen layout values for the landing page. A sealed base class holds the grid column
 * count, top bar padding, hero slider height, product max size and content padding. Each of the
 * two subclasses only fills these with its own defaults.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

sealed class PageLandingV2LayoutConfig(
    val gridColumnSize: Int,
    val topBarPadding: Dp,
    val heroSliderHeight: Dp,
    val skuWaterfallProductMaxSize: Int,
    val contentPadding: PaddingValues
) {

    /**
     * Phone defaults are two grid columns, a 604.dp hero slider and a product max size of 10;
     * bottomPadding is passed on as the base contentPadding.
     */
    class PhoneScreenPageLandingV2LayoutConfig(
        topBarPadding: Dp,
        bottomPadding: PaddingValues,
        heroSliderHeight: Dp = 604.dp,
        skuWaterfallProductMaxSize: Int = 10,
        gridColumnSize: Int = 2
    ): PageLandingV2LayoutConfig(
        gridColumnSize,
        topBarPadding,
        heroSliderHeight,
        skuWaterfallProductMaxSize,
        bottomPadding
    )

    /**
     * Larger-screen defaults are three grid columns, a 646.dp hero slider and a product max size
     * of 12.
     */
    class LageScreenPageLandingV2LayoutConfig(
        topBarPadding: Dp,
        contentPadding: PaddingValues,
        heroSliderHeight: Dp = 646.dp,
        skuWaterfallProductMaxSize: Int = 12,
        gridColumnSize: Int = 3
    ): PageLandingV2LayoutConfig(
        gridColumnSize,
        topBarPadding,
        heroSliderHeight,
        skuWaterfallProductMaxSize,
        contentPadding
    )

}
