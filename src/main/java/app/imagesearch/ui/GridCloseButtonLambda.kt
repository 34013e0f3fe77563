package app.imagesearch.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

// Close icon of the grid's title row; its content description is a fixed string, not a resource.
internal val GridCloseButtonLambda: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "關閉"
    )
}
