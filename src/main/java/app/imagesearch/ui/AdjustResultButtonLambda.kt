package app.imagesearch.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import resources.Strings

// The adjust result button's label: white 16 sp semi-bold text.
internal val AdjustResultButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(Strings.adjustResultButtonText),
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold
    )
}
