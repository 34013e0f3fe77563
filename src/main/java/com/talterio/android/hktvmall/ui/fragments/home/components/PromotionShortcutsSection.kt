/*
 * Draws a white card with rounded corners, a title and a two-column grid of promotion shortcuts,
 * and hands the tapped component back to the caller. PromotionShortcutsSection reads its width
 * through BoxWithConstraints and gets the row spacing from resolvePromotionLayout. It then splits
 * the list into rows of two and pads a short last row with spacers. PromotionShortcutItem picks an
 * icon from the component's reference id and the app language, and shows the alt text beside it.
 * No state is kept, so everything is worked out again from the list on each composition.
 */
package com.talterio.android.hktvmall.ui.fragments.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent
import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

/**
 * Sets both the chunk size for rows and the number of weighted slots per row, so changing it
 * changes the grid and the spacer padding together.
 */
private const val PROMOTION_COLUMNS = 2

private val PROMOTION_HORIZONTAL_SPACING = 16.dp

private val PROMOTION_VERTICAL_SPACING = 12.dp

@Composable
fun PromotionShortcutsSection(
    promotions: List<ImageComponent>,
    onPromotionClick: (ImageComponent) -> Unit,
    modifier: Modifier = Modifier
) {
    // An empty list draws nothing at all, not even the card or the title.
    if (promotions.isEmpty()) return

    BoxWithConstraints(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(Color.White)
    ) {
        // maxWidth is the card's width constraint, taken before the Column adds its 16 dp padding.
        val layout = resolvePromotionLayout(maxWidth)

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(PROMOTION_VERTICAL_SPACING)
        ) {
            Text(
                text = stringResource(R.string.zonescreen_recommend_title),
                style = TextStyle(
                    color = Color(0xFF1C1C25),
                    fontSize = 18.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = FontFamily(Font(R.font.poppins_regular)),
                    lineHeight = 25.2.sp
                )
            )

            // Five promotions, for example, give rows of 2, 2 and 1 items.
            promotions.chunked(PROMOTION_COLUMNS).forEach { rowItems ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(layout.itemSpacing, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.Top
                ) {
                    rowItems.forEach { item ->
                        PromotionShortcutItem(
                            component = item,
                            onClick = { onPromotionClick(item) },
                            modifier = Modifier.weight(1f)
                        )
                    }
                    // Fill the remaining columns of an incomplete last row
                    if (rowItems.size < PROMOTION_COLUMNS) {
                        // With two columns, a one-item row gets one spacer of equal weight, so the
                        // lone item keeps half the width and does not stretch across the row.
                        repeat(PROMOTION_COLUMNS - rowItems.size) {
                            Spacer(modifier = Modifier.weight(1f))
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun PromotionShortcutItem(
    component: ImageComponent,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A missing or blank alt text makes the item emit nothing, so its weight share goes to the
    // other children of the row; in a full row the remaining item then takes the whole width.
    val altText = component.altText?.takeIf { it.isNotBlank() } ?: return
    // Both a null id and an empty id count as having no reference id.
    val hasRefId = component.mMabsRefId?.isNotEmpty() == true
    // Items with a reference id use the ads icon, the others the star icon
    val iconRes = when {
        // The language is only checked for items with a reference id; star items look the same in
        // every language.
        !hasRefId -> R.drawable.ic_rec_shortcut_star
        LanguageCodeUtils.isEnglish() -> R.drawable.ic_rec_shortcut_ads_en
        else -> R.drawable.ic_rec_shortcut_ads
    }
    // Reference-id icons are taller than they are wide, while star icons are square at 14 dp.
    val iconWidth = if (hasRefId) 16.dp else 14.dp
    val iconHeight = if (hasRefId) 22.dp else 14.dp

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickableNoRipple { onClick() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The fixed box is 22 by 20 dp for ad icons and 20 by 20 dp for star icons, and it centers
        // the icon. This keeps the text start position steady from item to item.
        Box(
            modifier = Modifier.size(if (hasRefId) 22.dp else 20.dp, 20.dp),
            contentAlignment = Alignment.Center
        ) {
            AsyncImage(
                model = iconRes,
                contentDescription = altText,
                modifier = Modifier.size(iconHeight, iconWidth),
                contentScale = ContentScale.Fit
            )
        }
        // Alt text is cut to two lines with an ellipsis, which caps the height of each item in its
        // row.
        Text(
            text = altText,
            modifier = Modifier.padding(start = 8.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = TextStyle(
                color = Color(0xFF1C1C25),
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                lineHeight = 19.6.sp
            )
        )
    }
}

/**
 * Returns the fixed 16 dp gap, together with a width computed from maxWidth and clamped at zero,
 * as the layout value whose spacing the rows use.
 */
private fun resolvePromotionLayout(maxWidth: Dp): PromotionLayout {
    val spacing = PROMOTION_HORIZONTAL_SPACING
    val itemWidth = ((maxWidth - (maxWidth - spacing)) / PROMOTION_COLUMNS).coerceAtLeast(0.dp)

    return PromotionLayout(spacing, itemWidth)
}
