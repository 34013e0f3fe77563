package app.imagesearch.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// The retry button's label is a literal string, not a resource, with the default text style.
internal val GridRetryLambda: @Composable RowScope.() -> Unit = {
    Text("重試")
}
