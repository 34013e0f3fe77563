package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest.Builder
import coil.transform.RoundedCornersTransformation
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.dto.liveshow.HeroShowEpgDto.ProductInformation
import com.talterio.android.hktvmall.R
import java.text.DecimalFormat

/**
 * SKU row for both live and replay.
 *
 * When there are multiple products, all products in row will be horizontally scrollable. The last
 * product, "More", navigates to the live detail page.
 *
 * Each SKU is a row with the components below, from left to right.
 * - Product Image
 * - Live / replay label
 * - For discountable product, original price displays with ~~strikethrough~~ style
 * - Final Price
 */
@Composable
private fun LiveSkus(
    skus: List<ProductInformation>?,
    isReplay: Boolean,
    onMoreClick: () -> Unit,
    onProductClick: (ProductInformation, String?) -> Unit,
    onScrollStateChanged: (PagerState) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Nothing is drawn for a null or empty list, so no "See all" button appears either.
    if (skus.isNullOrEmpty()) {
        return
    }

    SkusRow(
        skus = skus,
        onMoreClick = onMoreClick,
        onScrollStateChanged = onScrollStateChanged,
        modifier = modifier,
    ) { sku ->
        when {
            // Image only for product without price
            !(sku.productPrice > 0.0) && !(sku.originalPrice > 0.0) -> {
                // Passes the raw URL without OCCUtils.getImageLink, unlike the priced card; a null
                // URL becomes an empty string.
                ImageOnlySku(
                    imageUrl = sku.productImageUrl.orEmpty(),
                    onClick = LiveAndImageSliderLiveSkusClosure2x3(sku, onProductClick),
                )
            }

            // Image, Label and Prices for products with price
            else -> {
                // Fixed 192x82 dp card; the 74 dp image plus 4 dp top and bottom padding fills the
                // 82 dp height exactly.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .width(192.dp)
                        .height(82.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(color = Color.White)
                        .clickable(onClick = LiveAndImageSliderLiveSkusClosure2x1(sku, onProductClick))
                        .padding(start = 4.dp, top = 4.dp, end = 16.dp, bottom = 4.dp)
                ) {
                    // The URL goes through OCCUtils.getImageLink before loading; a null URL gives
                    // a null model, so the image slot stays empty.
                    AsyncImage(
                        model = sku.productImageUrl?.let { OCCUtils.getImageLink(it) },
                        contentDescription = null,
                        modifier = Modifier
                            .size(74.dp)
                            .clip(RoundedCornerShape(16.dp)),
                        contentScale = ContentScale.Crop,
                    )

                    Column(
                        verticalArrangement = Arrangement.Bottom,
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // The label reads replay or live from isReplay alone, independent of the
                        // SKU.
                        Text(
                            text = if (isReplay) {
                                stringResource(R.string.page_v2_replay_price_tag)
                            } else {
                                stringResource(R.string.page_v2_live_price_tag)
                            },
                            modifier = Modifier.fillMaxWidth(),
                            style = TextStyle(
                                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                fontWeight = FontWeight.Normal,
                                fontSize = 14.sp,
                                lineHeight = 20.sp,
                            ),
                            color = Color(0xFFCF062A),
                            maxLines = 1,
                        )

                        Spacer(modifier = Modifier.height(4.dp))

                        // The strikethrough price appears only when an original price is set and
                        // is higher than the final price, so an equal or lower original price
                        // shows the final price alone.
                        if (sku.originalPrice != 0.0 && sku.originalPrice > sku.productPrice) {
                            Text(
                                text = "$${sku.originalPrice.toDecimalFormatString()}",
                                textDecoration = TextDecoration.LineThrough,
                                color = Color(0xFF8B8B8B),
                                maxLines = 1,
                                style = TextStyle(
                                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                    fontWeight = FontWeight.Normal,
                                    fontSize = 12.sp,
                                    lineHeight = 14.sp,
                                ),
                            )

                            Spacer(modifier = Modifier.height(2.dp))
                        }

                        Text(
                            text = "$${sku.productPrice.toDecimalFormatString()}",
                            color = Color(0xFFCF062A),
                            maxLines = 1,
                            style = TextStyle(
                                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                                fontWeight = FontWeight.SemiBold,
                                fontSize = 16.sp,
                                lineHeight = 20.sp,
                            ),
                        )
                    }
                }
            }
        }
    }
}

/**
 * The row used for paging the Images and Logos in [LiveSkus]
 *
 * @param [skus] the values to be displayed
 * @param [onMoreClick] the function to be run after clicking the more button
 * @param [onScrollStateChanged] the function to be run when the pager state changes
 * @param [modifier] the modifier for the list
 * @param [content] the lambda for displaying the paged item
 */
@Composable
private fun <T> SkusRow(
    skus: List<T>?,
    onMoreClick: () -> Unit,
    onScrollStateChanged: (PagerState) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable (T) -> Unit,
) {
    // Repeats the empty check so the row is also safe when called directly with null or no items.
    if (skus != null && skus.isNotEmpty()) {
        val listState = rememberLazyListState()
        // This pager state is created but never handed to a pager or to onScrollStateChanged here,
        // so it stays on page 0 whatever the row does.
        val pagerState = rememberPagerState(initialPage = 0)
        val coroutineScope = rememberCoroutineScope()

        // Children of the row read LocalNavigationEnum as HOME_TAB_CONTAINER regardless of the
        // caller's value.
        CompositionLocalProvider(
            LocalNavigationEnum provides NavigationEnum.HOME_TAB_CONTAINER,
        ) {
            LazyRow(
                modifier = modifier,
                verticalAlignment = Alignment.CenterVertically,
                contentPadding = PaddingValues(8.dp),
                state = listState,
            ) {
                itemsIndexed(skus) { index, sku ->
                    content(sku)
                    // Gaps go between items only; the last item gets the button instead of a
                    // trailing gap.
                    if (index != skus.lastIndex) {
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                    // The "See all" button sits inside the last item, after that item's content,
                    // rather than as a separate list item, so it scrolls with the final product
                    // and shares its index.
                    if (index == skus.lastIndex) {
                        // This height-only spacer adds no horizontal gap between the last product
                        // and the button in the row.
                        Spacer(modifier = Modifier.height(8.dp))
                        // The button's own shape and the background shape both use 12 dp corners
                        // so the drawn colour matches the clickable outline.
                        Button(
                            onClick = onMoreClick,
                            modifier = Modifier
                                .height(42.dp)
                                .width(148.dp)
                                .background(
                                    color = Color(
                                        App.componentContext.resources.getColor(
                                            R.color.color_live_and_image_slider_view_all_button
                                        )
                                    ),
                                    shape = RoundedCornerShape(12.dp)
                                ),
                            shape = RoundedCornerShape(12.dp),
                        ) {
                            Text(
                                text = stringResource(R.string.page_see_all),
                                color = Color.White,
                                fontSize = 14.sp,
                                lineHeight = 20.sp,
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ImageOnlySku(
    imageUrl: String,
    onClick: () -> Unit,
) {
    // Same 82 dp height as the priced card so both kinds line up in one row.
    Surface(
        shape = MaterialTheme.shapes.extraSmall,
        border = BorderStroke(
            width = 1.dp,
            color = Color(App.componentContext.resources.getColor(R.color.color_live_and_image_slider_live_sku)),
        ),
        modifier = Modifier
            .height(82.dp)
            .width(82.dp)
            .clickable(onClick = onClick),
    ) {
        Box {
            // The placeholder shows while loading and the error drawable replaces a failed or
            // empty URL.
            AsyncImage(
                model = Builder(App.componentContext.appContext)
                    .data(imageUrl)
                    .transformations(RoundedCornersTransformation(0f))
                    .placeholder(R.color.color_skeleton)
                    .error(R.drawable.img_error_placeholder_square)
                    .build(),
                contentDescription = "product detail component",
                contentScale = ContentScale.Crop,
            )
        }
    }
}

// region - toDecimalFormatString
private fun Double.toDecimalFormatString(): String {
    // "#,###.00" always shows exactly two decimals and groups thousands, so 1234.5 becomes
    // "1,234.50"; values below 1 lose the leading zero, so 0.5 becomes ".50".
    val decimalFormat = DecimalFormat("#,###.00")
    return decimalFormat.format(this)
}
// endregion - toDecimalFormatString
