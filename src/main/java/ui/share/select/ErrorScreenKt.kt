/*
 * Draws a full-screen error state: a picture, a message and a "retry" text, all centred in a
 * column. Tapping the retry text calls onClick. The message defaults to a string resource, and
 * callers can replace it.
 */
package ui.share.select

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.ColorRes
import app.resources.DrawableIds
import app.resources.ResourceIds
import androidx.compose.material3.Text

@Composable
fun ErrorScreen(
    modifier: Modifier = Modifier,
    message: String = stringResource(ResourceIds.errorMessage),
    onClick: () -> Unit = { },
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .clickable(enabled = false) { }
            .background(colorResource(ColorRes.errorBackground))
    ) {
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // wrapContentSize draws the drawable at its own intrinsic size, with no scaling.
            Image(
                painter = painterResource(DrawableIds.errorImage),
                contentDescription = null,
                modifier = Modifier.wrapContentSize()
            )

            // The message colour is fixed to black rather than read from ColorRes.
            Text(
                text = message,
                modifier = Modifier.padding(top = 40.dp),
                color = Color.Black,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
            // Modifier order matters here. The padding comes before clickable, so the padding area
            // does not respond to taps. The tappable area is the text enlarged to at least 91×32
            // dp by defaultMinSize.
            Text(
                text = stringResource(ResourceIds.retry),
                modifier = Modifier
                    .padding(
                        top = 20.dp,
                        start = 16.dp,
                        end = 16.dp
                    )
                    .clickable { onClick() }
                    .defaultMinSize(minWidth = 91.dp, minHeight = 32.dp),
                color = colorResource(id = ColorRes.primary),
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center
            )
        }
    }
}
