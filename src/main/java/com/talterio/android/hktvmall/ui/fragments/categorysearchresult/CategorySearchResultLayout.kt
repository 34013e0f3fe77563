/*
 * Builds the Compose screen for a category's search results. A dimmed full-screen backdrop of the
 * category banner sits behind a header card (banner, colour gradient, title, heading and a back
 * button) and a two-column lazy grid of brand cards fed by the state's paged business directory.
 * CategorySearchResultLayout takes every value from CategorySearchResultUiState and hands the
 * scroll direction up from the nested scroll container. It passes the view and click callbacks,
 * each taking an Int and an AlgoliaData, into the grid content. The title font colour of the
 * category card becomes the text colour of the grid, and BrandSearchResultCard renders one brand
 * tile from plain nullable values.
 */
package com.talterio.android.hktvmall.ui.fragments.categorysearchresult

import com.talterio.android.hktvlib.bg.objects.AlgoliaData
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvlib.bg.objects.occ.PageComponents
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.toTextData
import com.talterio.android.hktvmall.ui.compose.ScrollDirection
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImage
import com.talterio.android.hktvmall.ui.compose.common.AppNestedScrollContainer
import com.talterio.android.hktvmall.ui.compose.common.toDp
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.PageComponentText
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.getColorFromApiColorCode
import com.talterio.android.hktvmall.ui.utils.ColorUtils

/**
 * Draws the screen from uiState and reports user actions only through the callbacks, so the caller
 * owns navigation and tracking. Any field of uiState.categoryCard may be null, and each piece of
 * the header then simply drops out.
 */
@Composable
fun CategorySearchResultLayout(
    uiState: CategorySearchResultUiState,
    onBack: () -> Unit,
    onScrollDirectionChanged: (ScrollDirection) -> Unit,
    onBrandSearchResultCardView: (Int, AlgoliaData) -> Unit,
    onBrandSearchResultCardClick: (Int, AlgoliaData) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Paging items are collected only when the state carries a business directory; otherwise null
    // is handed to the grid content, which must cope with a missing list.
    val businessDirectory = uiState.businessDirectory?.collectAsLazyPagingItems()
    val context = LocalContext.current

    // Every scroll direction change from the container is passed straight to the caller.
    AppNestedScrollContainer(
        onScrollDirectionChanged = { scrollDirection ->
            onScrollDirectionChanged(scrollDirection)
        },
        modifier = modifier
    ) {
        // Drawn first so it fills the container behind the header and grid; a null banner URL
        // leaves it empty and only the tint overlay shows.
        BackgroundImage(
            imageUrl = uiState.categoryCard?.banner?.url?.let(OCCUtils::getImageLink),
            modifier = Modifier
                .fillMaxSize()
        )

        // Derived once here and shared by all brand cards, so the grid text matches the category
        // title; a missing or null colour code falls back to white.
        val textColor = getColorFromApiColorCode(
            colorCode = uiState.categoryCard?.title?.fontColor?.main,
            fallbackColor = colorResource(R.color.white)
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding()
        ) {
            // Header height follows the screen width: with an aspect ratio of 1.6065574, a 360dp
            // wide screen gives a header about 224dp tall.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.6065574f)
            ) {
                // The 4dp bottom padding lets the header's rounded lower corners end just above
                // the grid rather than touching it.
                CategoryCard(
                    image = uiState.categoryCard?.banner,
                    title = uiState.categoryCard?.title,
                    heading = uiState.categoryCard?.heading,
                    gradientColor = uiState.categoryCard?.gradientColor,
                    modifier = Modifier
                        .padding(bottom = 4.dp)
                        .fillMaxSize(),
                )

                // Status bar padding keeps the back button below the system bar, because the
                // header itself is drawn up to the top of the screen.
                Box(
                    modifier = Modifier
                        .statusBarsPadding()
                        .padding(vertical = 8.dp, horizontal = 16.dp)
                        .size(36.dp)
                        .background(
                            colorResource(R.color.category_search_result_shadow).copy(alpha = 0.2f),
                            CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Forward arrow turned around to serve as the back button
                    Icon(
                        painter = painterResource(R.drawable.ic_arrow_forward),
                        contentDescription = null,
                        tint = colorResource(R.color.white),
                        modifier = Modifier
                            .rotate(180f)
                            .clickableNoRipple(
                                onClick = remember(onBack) {
                                    // Keyed on onBack, so the same click handler is kept across
                                    // recompositions and rebuilt only when the caller passes a
                                    // different onBack.
                                    CategorySearchResultBackClick(onBack)
                                }
                            )
                    )
                }
            }

            // Fixed at two columns whatever the screen width. The top padding separates the first
            // row from the header.
            LazyVerticalGrid(
                columns = GridCells.Fixed(2),
                // Bottom padding keeps the last row clear of the menu bar
                contentPadding = PaddingValues(
                    top = 16.dp,
                    bottom = context.resources.getDimension(R.dimen.menu_bar_height).toDp()
                ),
                modifier = Modifier.fillMaxSize(),
                content = CategorySearchResultBrandCardGrid(
                    businessDirectory,
                    textColor,
                    onBrandSearchResultCardView,
                    onBrandSearchResultCardClick
                )
            )
        }
    }
}

/**
 * Shows imageUrl cropped to fill the given bounds and tints it with the shadow colour at 80%
 * opacity, so text drawn above it stays readable.
 */
@Composable
private fun BackgroundImage(
    imageUrl: String?,
    modifier: Modifier = Modifier,
) {
    // Children of a Box draw in order, so the tint overlay lands on top of the image.
    Box(modifier = modifier) {
        // A null model leaves this image blank, so the overlay colour alone is visible.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )

        // Blurred shadow overlay
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.category_search_result_shadow).copy(alpha = 0.8f))
                .blur(10.dp)
        )
    }
}

/**
 * Lays out one brand tile: a 1.72 wide image with an optional uplift tag, view count and logo over
 * it, then the brand name and a rebate line below. Each nullable value hides its own piece when
 * null; fontColor sets the colour of the name and the rebate line.
 */
@Composable
internal fun BrandSearchResultCard(
    image: String?,
    brandName: String?,
    brandLogo: String?,
    viewCount: Int?,
    generalRebatePercentage: Int?,
    upliftRebatePercentage: Int?,
    fontColor: Color,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
    ) {
        // Overlays in this Box are stacked in declaration order: image, shade, uplift tag, view
        // count, logo.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.72f)
        ) {
            // Black is read once here so the gradient stops below can vary only its alpha.
            val shadeColor = colorResource(R.color.black)

            // If the image fails to load, the placeholder logo is shown unscaled inside 16dp
            // padding on the card background colour, instead of a cropped picture.
            AppAsyncImage(
                model = OCCUtils.getImageLink(image),
                contentScale = ContentScale.Crop,
                errorContentScale = ContentScale.Inside,
                errorContentPadding = PaddingValues(16.dp),
                contentDescription = null,
                error = painterResource(R.drawable.img_featured_logo_placeholder),
                background = colorResource(R.color.brand_search_result_card_background),
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(16.dp))
            )

            // Shade over the lower part of the image
            Box(
                modifier = Modifier
                    .background(
                        Brush.verticalGradient(
                            0f to shadeColor.copy(alpha = 0f),
                            0.5f to shadeColor.copy(alpha = 0f),
                            1f to shadeColor.copy(alpha = 0.7f),
                        ),
                        RoundedCornerShape(16.dp)
                    )
                    .fillMaxSize()
            )

            // The tag appears only when an uplift rebate exists; its value is not printed here,
            // only in the rebate line below the card.
            if (upliftRebatePercentage != null) {
                // Uplift rebate tag with a small arrow beneath it
                Column(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .offset((-4).dp, (-4).dp)
                ) {
                    // The bottom-start corner is left square so the tag joins the small arrow
                    // drawn under its left edge.
                    Text(
                        text = stringResource(R.string.category_search_result_store_promotion_card_uplift_rebate),
                        fontWeight = FontWeight.Normal,
                        fontSize = 12.sp,
                        lineHeight = 14.sp,
                        color = colorResource(R.color.white),
                        modifier = Modifier
                            .background(
                                colorResource(R.color.brand_search_result_card_uplift_rebate_tag_background),
                                RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomEnd = 12.dp)
                            )
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                    )

                    // Read outside drawBehind because colorResource is composable and cannot be
                    // called inside the draw lambda.
                    val arrowColor = colorResource(R.color.brand_search_result_card_uplift_rebate_tag_arrow)
                    // A 4x6dp spacer that exists only to host the arrow shape drawn in its
                    // background.
                    Spacer(
                        modifier = Modifier
                            .width(4.dp)
                            .height(6.dp)
                            .drawBehind {
                                // The path closes a right triangle with corners at the top-left,
                                // top-right and bottom-right of the spacer, so the arrow's point
                                // hangs under the tag's right edge of this strip.
                                val path = Path()
                                path.moveTo(0f, 0f)
                                path.lineTo(size.width, 0f)
                                path.lineTo(size.width, size.height)
                                path.lineTo(0f, 0f)
                                drawPath(path, arrowColor)
                            }
                    )
                }
            }

            // The count is printed as digits followed directly by the localised suffix, for
            // example 120 followed by the views string; zero is still shown, only null hides it.
            if (viewCount != null) {
                Text(
                    text = "$viewCount" + stringResource(R.string.category_search_result_store_promotion_card_views),
                    color = colorResource(R.color.white),
                    fontWeight = FontWeight.Medium,
                    fontSize = 12.sp,
                    lineHeight = 18.sp,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(8.dp)
                )
            }

            // The brand logo sits in the bottom-end corner at 48dp, over the darkened lower half
            // of the image.
            AppAsyncImage(
                model = OCCUtils.getImageLink(brandLogo),
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(8.dp)
                    .size(48.dp)
                    .clip(RoundedCornerShape(12.dp))
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        // A null brand name still takes one line of height, as an empty string.
        Text(
            text = brandName ?: "",
            fontSize = 16.sp,
            lineHeight = 24.sp,
            fontWeight = FontWeight.SemiBold,
            color = fontColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // Built only when generalRebatePercentage is present; with it null the text is empty even
        // if an uplift value exists. The Text's own colour is overridden wherever a span sets one.
        val rebateText = buildAnnotatedString {
            if (generalRebatePercentage != null) {
                // General rebate only: the up-to string is formatted with the percentage, and the
                // percentage suffix follows. Both parts are underlined in the full font colour.
                if (upliftRebatePercentage == null) {
                    withStyle(SpanStyle(color = fontColor, textDecoration = TextDecoration.Underline)) {
                        append(
                            stringResource(
                                R.string.category_search_result_store_promotion_card_rebate_percentage_up_to,
                                generalRebatePercentage
                            )
                        )
                        append(stringResource(R.string.category_search_result_store_promotion_card_rebate_percentage))
                    }
                } else {
                    // General and uplift rebates: the up-to string is formatted with an empty
                    // argument and a space is appended, so the value is written out separately
                    // after it.
                    withStyle(SpanStyle(color = fontColor, textDecoration = TextDecoration.Underline)) {
                        append(
                            stringResource(
                                R.string.category_search_result_store_promotion_card_rebate_percentage_up_to,
                                ""
                            ) + " "
                        )
                    }
                    // With general 5 and uplift 8 the line reads the up-to text, then 5% dimmed to
                    // 70% and not underlined, then 8 with the suffix underlined.
                    withStyle(
                        SpanStyle(color = fontColor.copy(alpha = 0.7f), textDecoration = TextDecoration.None)
                    ) {
                        append("$generalRebatePercentage%")
                    }
                    withStyle(SpanStyle(color = fontColor, textDecoration = TextDecoration.Underline)) {
                        val rebatePercentageSuffix =
                            stringResource(R.string.category_search_result_store_promotion_card_rebate_percentage)
                        append(" $upliftRebatePercentage$rebatePercentageSuffix")
                    }
                }
            }
        }

        // The 70% alpha colour here only reaches characters that no span colours; every span built
        // above sets its own colour.
        Text(
            text = rebateText,
            color = fontColor.copy(alpha = 0.7f),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            lineHeight = 24.sp,
            textDecoration = TextDecoration.None,
            modifier = Modifier.padding(end = 4.dp)
        )
    }
}

/**
 * Draws the header card: optional banner, optional left-to-right colour fade, and title and
 * heading anchored at the bottom-start corner. Only the bottom corners are rounded, at 24dp, and
 * each part is skipped when its data is null.
 */
@Composable
private fun CategoryCard(
    image: PageComponents.ImageData?,
    title: PageComponents.TextData?,
    heading: PageComponents.TextData?,
    gradientColor: PageComponents.ColorData?,
    modifier: Modifier = Modifier
) {
    // Clipping the Box makes the banner and gradient follow the rounded bottom corners too.
    Box(
        modifier = modifier.clip(RoundedCornerShape(bottomStart = 24.dp, bottomEnd = 24.dp))
    ) {
        // No banner URL means no image node at all, so the gradient or parent background shows
        // through.
        image?.url?.let {
            AsyncImage(
                model = OCCUtils.getImageLink(it),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
        }

        // The fade is drawn only when a main colour code exists; transparent is passed as the
        // fallback when the code is formatted into an ARGB int.
        gradientColor?.main?.let { mainColorCode ->
            val colorCode = ColorUtils.formatColorCode(mainColorCode, Color.Transparent.toArgb())
            val color = Color(colorCode)
            // The colour starts at 80% opacity on the left edge and fades to fully clear on the
            // right, sitting between the banner and the text.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.horizontalGradient(
                            0f to color.copy(alpha = 0.8f),
                            1f to color.copy(alpha = 0f),
                        )
                    )
            )
        }

        // Title and heading stack from the bottom-start corner inside 16dp padding, so a missing
        // title moves the heading up into its place.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .align(Alignment.BottomStart)
        ) {
            // Title is one line at 24sp and ellipsized when too long. The soft shadow is 16%
            // shadow colour, shifted 4 pixels down with an 8 pixel blur.
            title?.let { title ->
                PageComponentText(
                    title.toTextData(),
                    style = TextStyle(
                        shadow = Shadow(
                            color = colorResource(R.color.category_search_result_shadow).copy(alpha = 0.16f),
                            offset = Offset(0f, 4f),
                            blurRadius = 8f
                        )
                    ),
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 24.sp,
                    lineHeight = 34.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // Heading uses the same shadow as the title but is smaller, at 20sp, normal weight,
            // and also clipped to one line.
            heading?.let { heading ->
                PageComponentText(
                    heading.toTextData(),
                    style = TextStyle(
                        shadow = Shadow(
                            color = colorResource(R.color.category_search_result_shadow).copy(alpha = 0.16f),
                            offset = Offset(0f, 4f),
                            blurRadius = 8f
                        )
                    ),
                    fontWeight = FontWeight.Normal,
                    fontSize = 20.sp,
                    lineHeight = 30.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
