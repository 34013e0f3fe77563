/*
 * Shows one detected-object bitmap, cropped to fill the size the caller sets, with a one-based
 * accessibility label (index 0 reads as item 1) and a 2 dp rounded border that is accent-coloured
 * when selected and transparent otherwise.
 */
package app.ui.components

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.ui.theme.AccentColor

/** Thumbnail of one detected object in the result row; the selected one gets an accent border. */
@Composable
fun ItemImage(
    modifier: Modifier,
    index: Int,
    thumbnail: Bitmap,
    selected: Boolean,
) {
    // The conversion is remembered per bitmap instance, so a recomposition such as a selection
    // change does not wrap the same bitmap again.
    val image = remember(thumbnail) { thumbnail.asImageBitmap() }
    Image(
        bitmap = image,
        contentDescription = "Detected item ${index + 1}",
        contentScale = ContentScale.Crop,
        modifier = modifier.border(
            width = 2.dp,
            color = if (selected) AccentColor else Color.Transparent,
            shape = RoundedCornerShape(8.dp)
        )
    )
}
