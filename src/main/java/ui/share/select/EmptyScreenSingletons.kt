package ui.share.select

import c0.RowScope
import h2.stringResource
import app.resources.R
import p2.FontWeight
import q1.Color
import v0.Text
import y0.Composable
import y2.sp

/* Compose internal singletons */

internal object EmptyScreenSingletons {
    /**
     * One shared lambda reused for the button row, so each recomposition doesn't allocate a new
     * one.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.empty_screen_button_text),
            color = Color.Companion.l(),
            fontSize = 16.sp,
            fontWeight = FontWeight.Companion.g(),
        )
    }
}
