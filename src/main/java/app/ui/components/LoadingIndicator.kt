/*
 * Draws an indeterminate circular spinner in the accent colour, 32 dp across with a 3 dp stroke.
 */
package app.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.AccentColor

/** Spinner shown while a page of products loads. */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier) {
    CircularProgressIndicator(modifier = modifier.size(32.dp), color = AccentColor, strokeWidth = 3.dp)
}
