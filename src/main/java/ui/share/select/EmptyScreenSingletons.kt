/*
 * Keeps one prebuilt composable lambda for the empty screen's button label, so callers reuse that
 * single instance instead of creating a new lambda.
 */
package ui.share.select

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

/* Compose internal singletons */

internal object EmptyScreenSingletons {
    /**
     * Has a RowScope receiver, so it fits a button's content slot, and its label follows the
     * current locale because it is read with stringResource.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.empty_screen_button_text),
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}
