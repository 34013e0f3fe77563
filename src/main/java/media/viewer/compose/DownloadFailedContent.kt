/*
 * Draws a download-failure notice as a composable function object. It shows a centred title and
 * message from string resources, then a full-width divider, then a full-width button whose click
 * is passed straight to onDismiss.
 */
package media.viewer.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.ColorRes
import app.resources.ResourceIds

class DownloadFailedContent(
    private val onDismiss: () -> Unit,
) : @Composable () -> Unit {
    /**
     * Delegates to the private composable, so the drawing lives in a named function.
     */
    @Composable
    override fun invoke() {
        DrawDownloadFailedContent()
    }

    @Composable
    private fun DrawDownloadFailedContent() {
        // The outer Column has no padding. The divider and button therefore span the full width,
        // while only the text block gets the 24dp side and top inset.
        Column {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(top = 24.dp),
            ) {
                // The title is 16sp normal weight and the message below it is 14sp medium. Both
                // are centred across the full width and use the same dialog text colour.
                Text(
                    text = stringResource(ResourceIds.DOWNLOAD_FAILED_TITLE),
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(ColorRes.DIALOG_TEXT),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(ResourceIds.DOWNLOAD_FAILED_MESSAGE),
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(ColorRes.DIALOG_TEXT),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                )
                // Leaves a 20dp gap between the message and the divider.
                Spacer(modifier = Modifier.height(20.dp))
            }
            HorizontalDivider(
                thickness = 1.dp,
                color = colorResource(ColorRes.DIVIDER),
            )
            // The button is 44dp tall. It is filled with a transparent colour clipped to a shape
            // with only the bottom corners rounded by 14dp, so that fill paints nothing visible.
            TextButton(
                onClick = onDismiss,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .background(
                        Color.Transparent,
                        RoundedCornerShape(bottomEnd = 14.dp, bottomStart = 14.dp),
                    ),
            ) {
                Text(text = "")
            }
        }
    }
}
