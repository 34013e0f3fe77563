/*
 * Builds the retry button content that ImageSearchResultComposables exposes as retryButton,
 * pairing an icon drawable with a string-resource label.
 */
package app.imagesearch.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.ThemeColors
import resources.Drawables
import resources.Strings

// Row holding the retry icon and the retry text
internal val ImageSearchRetryLambda: @Composable RowScope.() -> Unit = {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        // Fixed at 18 dp so the icon's size does not follow the drawable's intrinsic size; the 2
        // dp row spacing separates it from the text.
        Image(
            painter = painterResource(Drawables.retryIcon),
            contentDescription = "Retry Icon",
            modifier = Modifier.size(18.dp)
        )
        // The colour comes from ThemeColors rather than the surrounding content colour.
        Text(
            text = stringResource(Strings.retryText),
            color = ThemeColors.retryTextColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
