/*
 * Renders a home-screen grid of at most 30 shortcut tiles, five per row, under a title flanked by
 * two faint horizontal lines. OtherShortcutsSection measures its available width, splits it into
 * five equal tile widths, chunks the list into rows and pads short rows with spacers. Each tile
 * gets its label and image either from a remote image component or from local resources. A remote
 * tile is not drawn when it lacks a usable label or URL. Taps hand the original item to the
 * caller's callback.
 */
package com.talterio.android.hktvmall.ui.fragments.home.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.talterio.android.hktvlib.bg.objects.occ.common.ImageComponent
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.home.OtherShortcutItem

private const val OTHER_SHORTCUT_COLUMNS = 5
/**
 * Items past this count are dropped before layout, so at most 30 / 5 = 6 rows appear.
 */
private const val OTHER_SHORTCUT_MAX_ITEMS = 30
private val OTHER_SHORTCUT_IMAGE_SIZE = 40.dp

/**
 * Draws one horizontal line in a canvas as tall as the line's thickness. Its length comes from the
 * width the caller's modifier gives it; here that width comes from a row weight.
 */
@Composable
private fun HeaderDivider(
    thickness: Dp,
    color: Color,
    modifier: Modifier = Modifier,
) {
    Canvas(modifier = modifier.height(thickness)) {
        drawLine(
            color = color,
            start = Offset.Zero,
            end = Offset(size.width, 0f),
            strokeWidth = thickness.toPx(),
            cap = Stroke.DefaultCap,
        )
    }
}

/**
 * Builds one tile, with the image above a label of up to two lines, at a fixed width so that tiles
 * line up as grid columns.
 */
@Composable
private fun OtherShortcutItem(
    item: OtherShortcutItem,
    itemWidth: Dp,
    onShortcutClick: (OtherShortcutItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The when yields a label plus a composable lambda that draws the image, so the tile layout
    // below is shared by both item kinds.
    val (name, imageContent) = when (item) {
        is OtherShortcutItem.Remote -> {
            val comp = item.component as ImageComponent
            // The label falls back from name to title to altText, skipping blank values. If all
            // three are null or blank, the function returns early and emits nothing for this item.
            val name = comp.name?.takeIf { it.isNotBlank() }
                ?: comp.title?.takeIf { it.isNotBlank() }
                ?: comp.altText?.takeIf { it.isNotBlank() }
                ?: return
            // A null or blank URL also makes the tile emit nothing.
            val url = comp.url.takeIf { !it.isNullOrBlank() } ?: return
            name to @Composable {
                AsyncImage(
                    model = url,
                    contentDescription = name,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Crop
                )
            }
        }
        is OtherShortcutItem.Local -> {
            val name = stringResource(item.title)
            name to @Composable {
                Image(
                    painter = painterResource(item.imageRes),
                    contentDescription = "",
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }

    // The whole column, image and label together, is the click target and reports the item it was
    // built from.
    Column(
        modifier = modifier
            .width(itemWidth)
            .padding(
                horizontal = 0.dp,
                vertical = 6.dp
            )
            .clickableNoRipple {
                onShortcutClick(item)
            },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The image is cropped to fill a 40dp square with 8dp rounded corners.
        Surface(
            modifier = Modifier.size(OTHER_SHORTCUT_IMAGE_SIZE),
            shape = RoundedCornerShape(8.dp),
            color = MaterialTheme.colorScheme.surface,
        ) {
            imageContent()
        }
        Text(
            text = name.replace("\\n", "\n"),
            modifier = Modifier
                .padding(horizontal = if (itemWidth > 70.dp) 4.dp else 0.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                textAlign = TextAlign.Center,
                lineHeight = 14.sp,
            ),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
private fun OtherShortcutsHeader(
    title: String,
    modifier: Modifier = Modifier,
    lineColor: Color = Color.White,
    lineThickness: Dp = 1.dp,
) {
    // Both dividers have weight 1f, so they split the width the title leaves over equally, and the
    // title stays centered.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        HeaderDivider(
            thickness = lineThickness,
            color = lineColor,
            modifier = Modifier.weight(1f).alpha(0.3f),
        )
        Text(
            text = title,
            modifier = Modifier.padding(horizontal = 12.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
            )
        )
        HeaderDivider(
            thickness = lineThickness,
            color = lineColor,
            modifier = Modifier.weight(1f).alpha(0.3f),
        )
    }
}

@Composable
fun OtherShortcutsSection(
    title: String,
    shortcuts: List<OtherShortcutItem>,
    onShortcutClick: (OtherShortcutItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // An empty list renders nothing at all, not even the header.
    val list = shortcuts.take(OTHER_SHORTCUT_MAX_ITEMS)
    if (list.isEmpty()) return

    BoxWithConstraints(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        // maxWidth is measured inside the 16dp side padding, so the five tiles fill the padded
        // width exactly.
        val itemWidth = maxWidth / OTHER_SHORTCUT_COLUMNS

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            OtherShortcutsHeader(
                title = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            )
            // For example, 12 items become rows of 5, 5 and 2.
            val rows = list.chunked(OTHER_SHORTCUT_COLUMNS)
            rows.forEach { rowItems ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    rowItems.forEach { item ->
                        OtherShortcutItem(
                            item = item,
                            itemWidth = itemWidth,
                            onShortcutClick = onShortcutClick
                        )
                    }
                    // Fill the rest of a short row so the items stay aligned to the column grid
                    if (rowItems.size < OTHER_SHORTCUT_COLUMNS) {
                        // A row of 2 items gets 3 spacers, each one tile wide, so its tiles stay
                        // under the same columns as in full rows.
                        repeat(OTHER_SHORTCUT_COLUMNS - rowItems.size) {
                            Spacer(modifier = Modifier.width(itemWidth))
                        }
                    }
                }
            }
        }
    }
}
