package com.talterio.android.hktvmall.ui.fragments.searchs.component

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.theme.AppColor

/**
 * Cached composable lambdas declared in ProductBriefDeliveryLabel.kt. Named without the `$` the
 * compiler gives its own singletons of that file, so the two classes do not clash.
 */
@OptIn(ExperimentalLayoutApi::class)
object ComposableSingletonsProductBriefDeliveryLabelKt {
    // Every normal label variant, laid out in rows of three
    internal val `lambda-1`: @Composable () -> Unit = {
        // With maxItemsInEachRow of 3, the 21 labels fill exactly seven rows. There is 16
        // dp between labels in a row and 4 dp between rows, so adding or removing one
        // label leaves a short last row.
        FlowRow(
            modifier = Modifier.padding(4.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            maxItemsInEachRow = 3,
        ) {
            // The order here is the display order, left to right and then down. Most
            // labels use white text on a solid color. Some pass a null iconId to show text
            // only. The add-on label passes a transparent background so that its
            // background image shows through. The last label uses grey text on a light
            // grey background. The list is rebuilt on each run of the lambda, which
            // happens only when it is not skipped.
            listOf(
                ProductBriefDeliveryLabelState.Normal(
                    text = "8小時送達",
                    textColor = Color.White,
                    iconResId = R.drawable.ic_delivery_label_rocket,
                    backgroundColor = Color(0xFF00B050),
                ),
                ProductBriefDeliveryLabelState.Normal(
                    text = "國內直送",
                    textColor = Color.White,
                    iconResId = R.drawable.ic_delivery_label_cart,
                    backgroundColor = Color(0xFFFF3B30),
                ),
                ProductBriefDeliveryLabelState.Normal(
                    text = "電子優惠券",
                    textColor = Color.White,
                    iconResId = null,
                    backgroundColor = Color(0xFF4ECDC4),
                ),
                ProductBriefDeliveryLabelState.Normal(
                    text = "明天送達",
                    textColor = Color.White,
                    iconResId = R.drawable.ic_delivery_label_thunder,
                    backgroundColor = Color(0xFFFF7900),
                ),
                ProductBriefDeliveryLabelState.Normal(
                    text = "內地集運",
                    textColor = Color.White,
                    iconResId = R.drawable.ic_delivery_label_warehouse,
                    backgroundColor = Color(0xFFFF3B30),
                ),
                ProductBriefDeliveryLabelState.Normal(
                    text = "預購自取",
                    textColor = Color.White,
                    iconResId = R.drawable.ic_delivery_label_bag,
                    backgroundColor = Color(0xFF4ECDC4),
                ),
                ProductBriefDeliveryLabelState.Normal(
                    text = "加單免運",
                    textColor = Color.White,
                    iconResId = R.drawable.ic_delivery_label_rocket,
                    backgroundColor = Color.Transparent,
                    backgroundResId =
                        R.drawable
                            .img_product_brief_delivery_tag_addon_background,
                ),
                ProductBriefDeliveryLabelState.Normal(
                    text = "包郵到港",
                    textColor = Color.White,
                    iconResId = R.drawable.ic_delivery_label_cart,
                    backgroundColor = Color(0xFFFF3B30),
                ),
                ProductBriefDeliveryLabelState.Normal(
                    text = "預購待送",
                    textColor = Color.White,
                    iconResId = R.drawable.ic_delivery_label_clock,
                    backgroundColor = Color(0xFF5AC8FA),
                ),
                ProductBriefDeliveryLabelState.Normal(
                    text = "2日送達",
                    textColor = Color.White,
                    iconResId = R.drawable.ic_delivery_label_clock,
                    backgroundColor = Color(0xFFFF9500),
                ),
                ProductBriefDeliveryLabelState.Normal(
                    text = "官方網站商品",
                    textColor = Color.White,
                    iconResId = null,
                    backgroundColor = Color(0xFFC17D3F),
                ),
                ProductBriefDeliveryLabelState.Normal(
                    text = "運費另計",
                    textColor = Color.White,
                    iconResId = R.drawable.ic_delivery_label_dollar,
                    backgroundColor = Color(0xFFFFBB00),
                ),
                ProductBriefDeliveryLabelState.Normal(
                    text = "3日送達",
                    textColor = Color.White,
                    iconResId = R.drawable.ic_delivery_label_clock,
                    backgroundColor = Color(0xFFFFBB00),
                ),
                ProductBriefDeliveryLabelState.Normal(
                    text = "Cashback商戶",
                    textColor = Color.White,
                    iconResId = R.drawable.ic_delivery_label_dollar,
                    backgroundColor = Color(0xFFC17D3F),
                ),
                ProductBriefDeliveryLabelState.Normal(
                    text = "保險訂單",
                    textColor = Color.White,
                    iconResId = R.drawable.ic_delivery_label_document,
                    backgroundColor = Color(0xFF5C2626),
                ),
                ProductBriefDeliveryLabelState.Normal(
                    text = "4日送達",
                    textColor = Color.White,
                    iconResId = R.drawable.ic_delivery_label_clock,
                    backgroundColor = Color(0xFFD0021B),
                ),
                ProductBriefDeliveryLabelState.Normal(
                    text = "商戶派送",
                    textColor = Color.White,
                    iconResId = R.drawable.ic_delivery_label_store,
                    backgroundColor = Color(0xFF5AC8FA),
                ),
                ProductBriefDeliveryLabelState.Normal(
                    text = "新鮮直送",
                    textColor = Color.White,
                    iconResId = R.drawable.ic_delivery_label_leaf,
                    backgroundColor = Color(0xFF00B050),
                ),
                ProductBriefDeliveryLabelState.Normal(
                    text = "一星期內送達",
                    textColor = Color.White,
                    iconResId = R.drawable.ic_delivery_label_clock,
                    backgroundColor = Color(0xFF8E8E93),
                ),
                ProductBriefDeliveryLabelState.Normal(
                    text = "海外集運",
                    textColor = Color.White,
                    iconResId = R.drawable.ic_delivery_label_plane,
                    backgroundColor = Color(0xFF5AC8FA),
                ),
                ProductBriefDeliveryLabelState.Normal(
                    text = "店鋪休息",
                    textColor = Color(0xFF8E8E93),
                    iconResId = null,
                    backgroundColor = Color(0xFFDFE3E8),
                ),
            ).forEach { state ->
                ProductBriefDeliveryLabel(state)
            }
        }
    }

    // Every simplified label variant, laid out in rows of three
    internal val `lambda-2`: @Composable () -> Unit = {
        // The layout matches lambda-1, with the same padding, spacing and three per row,
        // so the simplified labels can be set side by side with the normal ones in the
        // same order.
        FlowRow(
            modifier = Modifier.padding(4.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            maxItemsInEachRow = 3,
        ) {
            // The same 21 texts appear in the same order as in lambda-1, but each one
            // carries only a text color and no icon or background. The add-on label
            // uses a transparent textColor with a three-stop linear gradient Brush for the
            // text, so the gradient is what shows. Three
            // entries take their colors from AppColor rather than fixed hex values, so
            // they follow any change to those theme colors.
            listOf(
                ProductBriefDeliveryLabelState.Simplified(
                    text = "8小時送達",
                    textColor = Color(0xff02af1b),
                ),
                ProductBriefDeliveryLabelState.Simplified(
                    text = "國內直送",
                    textColor = Color(0xffff4633),
                ),
                ProductBriefDeliveryLabelState.Simplified(
                    text = "電子優惠券",
                    textColor = Color(0xff3cc9b6),
                ),
                ProductBriefDeliveryLabelState.Simplified(
                    text = "明天送達",
                    textColor = Color(0xffff7900),
                ),
                ProductBriefDeliveryLabelState.Simplified(
                    text = "內地集運",
                    textColor = Color(0xffff4633),
                ),
                ProductBriefDeliveryLabelState.Simplified(
                    text = "預購自取",
                    textColor = Color(0xff3cc9b6),
                ),
                ProductBriefDeliveryLabelState.Simplified(
                    text = "加單免運",
                    textColor = Color.Transparent,
                    textColorBrush =
                        Brush.linearGradient(
                            listOf(
                                Color(0xffff36c4),
                                Color(0xff00a0f6),
                                Color(0xff15d400),
                            ),
                        ),
                ),
                ProductBriefDeliveryLabelState.Simplified(
                    text = "包郵到港",
                    textColor = Color(0xffff4633),
                ),
                ProductBriefDeliveryLabelState.Simplified(
                    text = "預購待送",
                    textColor = Color(0xff45b1f9),
                ),
                ProductBriefDeliveryLabelState.Simplified(
                    text = "2日送達",
                    textColor = Color(0xffde6a00),
                ),
                ProductBriefDeliveryLabelState.Simplified(
                    text = "官方網站商品",
                    textColor = Color(0xffd37834),
                ),
                ProductBriefDeliveryLabelState.Simplified(
                    text = "運費另計",
                    textColor = Color(0xffeea906),
                ),
                ProductBriefDeliveryLabelState.Simplified(
                    text = "3日送達",
                    textColor = Color(0xffffbb00),
                ),
                ProductBriefDeliveryLabelState.Simplified(
                    text = "Cashback商戶",
                    textColor = Color(0xffd37834),
                ),
                ProductBriefDeliveryLabelState.Simplified(
                    text = "保險訂單",
                    textColor = Color(0xff86191f),
                ),
                ProductBriefDeliveryLabelState.Simplified(
                    text = "4日送達",
                    textColor = Color(0xffd0021b),
                ),
                ProductBriefDeliveryLabelState.Simplified(
                    text = "商戶派送",
                    textColor = Color(0xff45b1f9),
                ),
                ProductBriefDeliveryLabelState.Simplified(
                    text = "新鮮直送",
                    textColor = AppColor.green2,
                ),
                ProductBriefDeliveryLabelState.Simplified(
                    text = "一星期內送達",
                    textColor = AppColor.textTertiary,
                ),
                ProductBriefDeliveryLabelState.Simplified(
                    text = "海外集運",
                    textColor = Color(0xff45b1f9),
                ),
                ProductBriefDeliveryLabelState.Simplified(
                    text = "店鋪休息",
                    textColor = AppColor.textSecondary,
                ),
            ).forEach { state ->
                ProductBriefDeliveryLabel(state)
            }
        }
    }
}
