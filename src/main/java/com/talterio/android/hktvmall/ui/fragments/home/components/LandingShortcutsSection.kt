/*
 * Renders the home screen's grid of zone shortcuts, each a circular image above a label, five to a
 * row. A fixed list of landing items supplies each entry's title string resource, drawable and
 * deeplink path. LandingShortcutsSection measures the width it gets, splits it into equal column
 * widths and chunks the list into rows. It hands each item and that width to LandingShortcutItem,
 * and taps come back through the caller's onShortcutClick callback. Two previews render the same
 * list at phone and tablet widths.
 */
package com.talterio.android.hktvmall.ui.fragments.home.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.home.HomeSectionContent
import com.talterio.android.hktvmall.ui.theme.AppTheme
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Used both to chunk the list into rows and to divide the width, so changing it also changes each
 * item's width.
 */
private const val LANDING_COLUMNS = 5

/**
 * Diameter of the circular surface that clips each shortcut image.
 */
private val AVATAR_SIZE = 40.dp

/**
 * Default shortcuts, shown in this order row by row; its 15 entries fill exactly three rows of
 * five.
 */
internal val landingShortcuts = listOf(
    HomeSectionContent.LandingItem(
        titleRes = R.string.zone_name_landmarks_revamp,
        imageRes = R.drawable.ic_zonescreen_landmarks,
        deeplink = "/thirteenlandmarks"
    ),
    HomeSectionContent.LandingItem(
        titleRes = R.string.zone_name_supermarket,
        imageRes = R.drawable.ic_zonescreen_supermarket2018,
        deeplink = "/supermarket"
    ),
    HomeSectionContent.LandingItem(
        titleRes = R.string.zone_name_health,
        imageRes = R.drawable.ic_zonescreen_health2018,
        deeplink = "/personalcarenhealth"
    ),
    HomeSectionContent.LandingItem(
        titleRes = R.string.zone_name_beauty,
        imageRes = R.drawable.ic_zonescreen_beauty2018,
        deeplink = "/beautynhealth"
    ),
    HomeSectionContent.LandingItem(
        titleRes = R.string.zone_name_fashion,
        imageRes = R.drawable.ic_zone_screen_fashion2018,
        deeplink = "/fashion"
    ),
    HomeSectionContent.LandingItem(
        titleRes = R.string.zone_name_macau,
        imageRes = R.drawable.ic_zonescreen_macau,
        deeplink = "/macau"
    ),
    HomeSectionContent.LandingItem(
        titleRes = R.string.zone_name_petcare,
        imageRes = R.drawable.ic_zonescreen_pets2018,
        deeplink = "/pets"
    ),
    HomeSectionContent.LandingItem(
        titleRes = R.string.zone_name_mother,
        imageRes = R.drawable.ic_zonescreen_motherbaby2018,
        deeplink = "/mothernbaby"
    ),
    HomeSectionContent.LandingItem(
        titleRes = R.string.zone_name_gadgets,
        imageRes = R.drawable.ic_zonescreen_gadget,
        deeplink = "/gadgetsandelectronics"
    ),
    HomeSectionContent.LandingItem(
        titleRes = R.string.zone_name_electrical,
        imageRes = R.drawable.ic_zonescreen_electrical2018,
        deeplink = "/homenfamily"
    ),
    HomeSectionContent.LandingItem(
        titleRes = R.string.zone_name_housewares2018,
        imageRes = R.drawable.ic_zonescreen_housewares2018,
        deeplink = "/housewares"
    ),
    HomeSectionContent.LandingItem(
        titleRes = R.string.zone_name_sports,
        imageRes = R.drawable.ic_zonescreen_sports2018,
        deeplink = "/sportsntravel"
    ),
    HomeSectionContent.LandingItem(
        titleRes = R.string.zone_name_toys,
        imageRes = R.drawable.ic_zonescreen_toys2018,
        deeplink = "/toysnbooks"
    ),
    HomeSectionContent.LandingItem(
        titleRes = R.string.zone_name_finance,
        imageRes = R.drawable.ic_zonescreen_finance,
        deeplink = "/finance"
    ),
    HomeSectionContent.LandingItem(
        titleRes = R.string.zone_name_deals2018,
        imageRes = R.drawable.ic_zonescreen_dinng2018,
        deeplink = "/deals"
    )
).toList()

/**
 * Emits nothing for an empty list; otherwise passes the tapped item itself, not its index, to
 * onShortcutClick.
 */
@Composable
internal fun LandingShortcutsSection(
    shortcuts: List<HomeSectionContent.LandingItem>,
    onShortcutClick: (HomeSectionContent.LandingItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // Returning early means the 16dp horizontal padding below is not laid out either, so an empty
    // section takes no space.
    if (shortcuts.isEmpty()) return

    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        // maxWidth is measured inside the 16dp side padding, so a 360dp screen gives (360 - 32) /
        // 5 = 65.6dp per item and an 840dp screen gives 161.6dp.
        val itemWidth = maxWidth / LANDING_COLUMNS

        Column(modifier = Modifier.fillMaxWidth()) {
            // chunked yields lists of at most five, so 15 items make rows of 5, 5, 5 and 12 items
            // make rows of 5, 5, 2.
            shortcuts.chunked(LANDING_COLUMNS).forEach { rowItems ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each item is exactly itemWidth wide, so a full row of five uses the whole
                    // measured width and SpaceEvenly has no slack to spread.
                    rowItems.forEach { item ->
                        LandingShortcutItem(
                            item = item,
                            itemWidth = itemWidth,
                            onClick = { onShortcutClick(item) }
                        )
                    }
                    // Fill an incomplete last row so items keep their column positions
                    if (rowItems.size < LANDING_COLUMNS) {
                        // For a last row of 2 items this adds 3 spacers, keeping the row five
                        // columns wide so SpaceEvenly does not spread the two items across it.
                        repeat(LANDING_COLUMNS - rowItems.size) {
                            Spacer(
                                modifier = Modifier
                                    .width(itemWidth)
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one fixed-width, tappable column for a shortcut; the width comes from the parent so every
 * column matches.
 */
@Composable
private fun LandingShortcutItem(
    item: HomeSectionContent.LandingItem,
    itemWidth: Dp,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Resolved once and used both as the visible label and as the image's content description.
    val titleText = stringResource(item.titleRes)

    // Padding comes before clickableNoRipple in the chain, so the 6dp above and below sit outside
    // the tappable area.
    Column(
        modifier = modifier
            .width(itemWidth)
            .padding(horizontal = 0.dp, vertical = 6.dp)
            .clickableNoRipple { onClick() },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The surface colour shows behind the image, and CircleShape clips the cropped image to a
        // circle.
        Surface(
            modifier = Modifier.size(AVATAR_SIZE),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.surface
        ) {
            // The model is a drawable resource id, which Coil's AsyncImage loads like any other
            // image source.
            AsyncImage(
                model = item.imageRes,
                contentDescription = titleText,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        // The label is capped at two lines with an ellipsis. Side padding applies only above 70dp,
        // so 65.6dp phone items get none and 161.6dp tablet items get 4dp on each side.
        Text(
            text = titleText,
            style = TextStyle(
                fontSize = 12.sp,
                lineHeight = 14.sp,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                fontWeight = FontWeight(400),
                color = Color(0xFF000000),
                textAlign = TextAlign.Center
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            modifier = Modifier
                .padding(horizontal = if (itemWidth > 70.dp) 4.dp else 0.dp)
        )
    }
}

/**
 * At 360dp wide each column is 65.6dp, which exercises the unpadded label path.
 */
@Preview(name = "Landing Shortcuts Phone", widthDp = 360, showBackground = true)
@Composable
private fun LandingShortcutsSectionPreviewPhone() {
    AppTheme {
        LandingShortcutsSection(
            shortcuts = landingShortcuts,
            onShortcutClick = {}
        )
    }
}

/**
 * At 840dp wide each column is 161.6dp, which exercises the padded label path.
 */
@Preview(name = "Landing Shortcuts Tablet", widthDp = 840, showBackground = true)
@Composable
private fun LandingShortcutsSectionPreviewTablet() {
    AppTheme {
        LandingShortcutsSection(
            shortcuts = landingShortcuts,
            onShortcutClick = {}
        )
    }
}
