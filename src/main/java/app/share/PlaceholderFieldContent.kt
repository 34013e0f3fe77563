package app.share

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.resources.ResourceIds

/**
 * Decoration box content for the share message field: shows a placeholder
 * while the message is empty, then the inner text field.
 */
internal class PlaceholderFieldContent(
    private val state: ShareEditUiState,
) : @Composable (@Composable () -> Unit) -> Unit {
    /**
     * Must stay composable because stringResource and Text need composition.
     */
    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        Box(modifier = Modifier.fillMaxWidth()) {
            // The placeholder is drawn under the inner field in the same Box and disappears once
            // any character is typed.
            if (state.shareMsg.isEmpty()) {
                Text(
                    text = stringResource(ResourceIds.shareMessagePlaceholder),
                    color = Color.Gray,
                    fontSize = 16.sp,
                    lineHeight = 22.sp,
                )
            }
            // Always called, even while empty, so the field keeps its cursor and focus.
            innerTextField()
        }
    }
}
