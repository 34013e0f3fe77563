/*
 * Draws a fixed 56dp, full-width bar as a Box whose children are placed by alignment: the back
 * button at the start, the title in the centre and, when a painter is given, an action button at
 * the end. Title, back icon and action icon colours each default to contentColor, so one argument
 * recolours all three.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Top bar of the image search screens: back button, centred title and an optional action icon on
 * the right.
 */
@Composable
fun AppBar(
    title: String,
    backgroundColor: Color,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentColor: Color = Color.Black,
    titleColor: Color = contentColor,
    iconColor: Color = contentColor,
    icon: Painter? = null,
    iconTint: Color = contentColor,
    onActionClick: () -> Unit = {},
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(backgroundColor)
    ) {
        IconButton(onClick = onBackClick, modifier = Modifier.align(Alignment.CenterStart)) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = iconColor)
        }
        // The title is centred on the whole Box, not on the space between the buttons.
        Text(
            text = title,
            color = titleColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.align(Alignment.Center)
        )
        // With no icon nothing is drawn on the right, and onActionClick, which defaults to a
        // no-op, is never wired.
        if (icon != null) {
            IconButton(onClick = onActionClick, modifier = Modifier.align(Alignment.CenterEnd)) {
                Icon(icon, contentDescription = null, tint = iconTint)
            }
        }
    }
}
