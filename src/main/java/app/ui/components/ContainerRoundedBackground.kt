/*
 * Wraps content in a white panel whose top two corners are rounded by 16 dp and whose bottom
 * corners stay square.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** White panel with rounded top corners that holds the result pager. */
@Composable
fun ContainerRoundedBackground(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
    // Clipping with the same shape as the background cuts the content at the rounded corners too,
    // not only the white fill.
    Box(modifier = modifier.clip(shape).background(Color.White, shape)) {
        content()
    }
}
