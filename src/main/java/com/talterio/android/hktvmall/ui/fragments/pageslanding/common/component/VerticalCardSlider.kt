/*
 * Shows a list of image cards stacked vertically on a blurred, translucent rounded panel. Each
 * card has a cropped banner, an optional fading tint, a heading and caption, an arrow button, a
 * row of logos and a bottom title. VerticalCardSlider turns each VerticalCardSliderCard into a
 * private VerticalCard and binds the card's list index and the card itself into the click and view
 * callbacks. Impression state belongs to the caller. A card whose title text is not yet in
 * pingedVerticalCardImpressionList calls onCardView each time it is positioned with its top above
 * viewportHeight. The caller must add that title and recompose to stop the repeat calls.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ColorData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.TextData
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.VerticalCardSliderCard
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.utils.ColorUtils

/**
 * Builds one card from three layers stacked in a Box: the banner image, an optional gradient, and
 * the text and logo content. Every content argument may be null, and a null one simply leaves its
 * element out.
 */
@Composable
private fun VerticalCard(
    banner: ImageData?,
    heading: TextData?,
    caption: TextData?,
    title: TextData?,
    logos: List<ImageData>?,
    gradientColor: ColorData?,
    onCardClick: () -> Unit,
    onLogoView: (Int) -> Unit,
    onLogoClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
    clipShape: Shape = RoundedCornerShape(20.dp)
) {
    // Clipping the card Box makes the banner and gradient follow clipShape, which defaults to
    // 20.dp corners. A tap anywhere on the card reports onCardClick.
    Box(
        modifier = modifier
            .clip(clipShape)
            .clickableNoRipple { onCardClick() }
    ) {
        // The image link is built only when both banner and url are present. Otherwise the model
        // is null. Crop fills the card's aspect ratio without letterboxing.
        AsyncImage(
            model = banner?.url?.let { OCCUtils.getImageLink(it) },
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // The gradient layer is drawn only when a main colour is given. formatColorCode receives
        // transparent ARGB as its second argument. The colour's alpha is replaced by 0.8 at the
        // top and fades linearly to 0 at the bottom, so about 0.4 halfway down, which darkens the
        // area behind the heading.
        gradientColor?.main?.let { main ->
            val color = Color(
                ColorUtils.formatColorCode(
                    main,
                    Color.Transparent.toArgb()
                )
            )
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.verticalGradient(
                            colorStops = *arrayOf(
                                0f to color.copy(alpha = 0.8f),
                                1f to color.copy(alpha = 0f),
                            )
                        )
                    )
            )
        }

        // The 16.dp spacing separates the top row, the Spacer and the bottom block.
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The text column is weighted 1f, so it takes the width left after the fixed 40.dp
            // button. Long text then ellipsizes instead of pushing the button out.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The heading is limited to one 24.sp line. It uses the same 16%-alpha shadow
                    // as the caption and title, so it stays readable over bright banners.
                    if (heading != null) {
                        PageComponentText(
                            data = heading,
                            color = colorResource(id = R.color.white),
                            fontSize = 24.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 36.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = TextStyle(
                                shadow = Shadow(
                                    color = colorResource(id = R.color.vertical_card_slider_shadow).copy(alpha = 0.16f),
                                    offset = Offset(0f, 4f),
                                    blurRadius = 8f
                                )
                            )
                        )
                    }
                    // The caption may take up to two lines before it is ellipsized.
                    if (caption != null) {
                        PageComponentText(
                            data = caption,
                            color = colorResource(id = R.color.white),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 21.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = TextStyle(
                                shadow = Shadow(
                                    color = colorResource(id = R.color.vertical_card_slider_shadow).copy(alpha = 0.16f),
                                    offset = Offset(0f, 4f),
                                    blurRadius = 8f
                                )
                            )
                        )
                    }
                }

                // The arrow button calls the same onCardClick as the whole card, so both report a
                // card click and not a separate event.
                Box (
                    modifier = Modifier
                        .size(40.dp)
                        .background(
                            colorResource(id = R.color.vertical_card_slider_shadow).copy(alpha = 0.2f),
                            CircleShape
                        )
                        .clickableNoRipple { onCardClick() },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_arrow_forward),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp),
                        tint = colorResource(id = R.color.white)
                    )
                }
            }

            // The weighted Spacer takes all leftover height, which pins the logos and title to the
            // bottom of the card.
            Spacer(modifier = Modifier.weight(1f))

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // After the isNullOrEmpty check, logos is smart-cast to non-null for the loop
                // below.
                if (!logos.isNullOrEmpty()) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // LaunchedEffect keyed on Unit runs once when the logo at this position
                        // enters composition. Recompositions do not report it again while it stays
                        // composed.
                        logos.forEachIndexed { index, logo ->
                            LaunchedEffect(Unit) {
                                onLogoView(index)
                            }
                            // Each logo sits in a 64×40.dp white rounded tile. A tap reports the
                            // logo's position in the list, not the card's.
                            AsyncImage(
                                model = logo.url?.let { OCCUtils.getImageLink(it) },
                                contentDescription = null,
                                modifier = Modifier
                                    .width(64.dp)
                                    .height(40.dp)
                                    .background(colorResource(id = R.color.white), RoundedCornerShape(8.dp))
                                    .clip(RoundedCornerShape(8.dp))
                                    .clickableNoRipple { onLogoClick(index) },
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                }

                // The title is one 20.sp line, drawn below the logo row.
                if (title != null) {
                    PageComponentText(
                        data = title,
                        color = colorResource(id = R.color.white),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 28.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TextStyle(
                            shadow = Shadow(
                                color = colorResource(id = R.color.vertical_card_slider_shadow).copy(alpha = 0.16f),
                                offset = Offset(0f, 4f),
                                blurRadius = 8f
                            )
                        )
                    )
                }
            }
        }
    }
}

/**
 * viewportHeight is compared with positionInRoot().y, so it must be in root pixel coordinates. The
 * pinged set is matched against each card's title text.
 */
@Composable
fun VerticalCardSlider(
    title: TextData?,
    cards: List<VerticalCardSliderCard>,
    viewportHeight: Int,
    pingedVerticalCardImpressionList: Set<String>,
    onCardView: (Int, VerticalCardSliderCard) -> Unit,
    onCardClick: (Int, VerticalCardSliderCard) -> Unit,
    onCardLogoView: (Int, VerticalCardSliderCard) -> Unit,
    onCardLogoClick: (Int, VerticalCardSliderCard) -> Unit,
    modifier: Modifier = Modifier
) {
    // The outer Box takes its size from the Column. The background layer uses matchParentSize, so
    // it never changes that size.
    Box(
        modifier = modifier
    ) {
        // The blur applies to this Box's own drawing, softening the 20%-white rounded panel behind
        // the cards.
        Box(
            modifier = Modifier
                .background(
                    color = colorResource(id = R.color.white).copy(alpha = 0.2f),
                    shape = RoundedCornerShape(24.dp)
                )
                .blur(10.dp)
                .matchParentSize()
        )

        Column(
            modifier = Modifier
                .fillMaxWidth(),
        ) {
            // Only start and top padding are set here, because the cards column below adds its own
            // 16.dp padding.
            if (title != null) {
                PageComponentText(
                    data = title,
                    modifier = Modifier.padding(start = 16.dp, top = 16.dp),
                    color = colorResource(id = R.color.white),
                    fontSize = 20.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 30.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // The 16.dp padding and spacing set both the panel inset and the gap between
            // consecutive cards.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // A card with no title text is never found in the Set<String>, so it always counts
                // as not pinged. Cards that share the same title text also share pinged status.
                cards.forEachIndexed { index, card ->
                    val isPinged = pingedVerticalCardImpressionList
                        .contains(card.title?.text)

                    // The card index is bound here. The logo callbacks pass the logo's index, not
                    // the card's, together with the card.
                    VerticalCard(
                        banner = card.banner,
                        heading = card.heading,
                        caption = card.caption,
                        title = card.title,
                        logos = card.logos,
                        gradientColor = card.gradientColor,
                        onCardClick = {
                            onCardClick(index, card)
                        },
                        onLogoView = { logoIndex ->
                            onCardLogoView(logoIndex, card)
                        },
                        onLogoClick = { logoIndex ->
                            onCardLogoClick(logoIndex, card)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1.6071428f)
                            .then(
                                // Report the impression once the card's top lies above the viewport bottom
                                if (!isPinged) {
                                    // This listener runs on every layout position change,
                                    // including each scroll frame. onCardView can therefore fire
                                    // repeatedly until the title is added to the set. For example,
                                    // with viewportHeight 2000 a top of 1850 reports and a top of
                                    // 2100 does not. Only the bottom edge is checked, so a card
                                    // scrolled above the screen (negative y) also reports.
                                    Modifier.onGloballyPositioned { coordinates ->
                                        val top = coordinates.positionInRoot().y

                                        if (top < viewportHeight) {
                                            onCardView(index, card)
                                        }
                                    }
                                } else {
                                    // Once pinged, the card gets a plain Modifier and no position
                                    // listener.
                                    Modifier
                                }
                            )
                    )
                }
            }
        }
    }
}
