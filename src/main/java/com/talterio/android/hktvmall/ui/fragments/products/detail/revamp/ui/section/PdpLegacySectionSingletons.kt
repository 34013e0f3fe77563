/*
 * Keeps a single shared Row lambda that shows the centred label "Old PDP".
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign

internal object PdpLegacySectionSingletons {
    /**
     * fillMaxWidth makes the Text as wide as the row. Without it, TextAlign.Center would centre
     * only within the text's own narrow bounds.
     */
    internal val oldPdpLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = "Old PDP",
            modifier = Modifier.fillMaxWidth(),
            style = TextStyle(
                textAlign = TextAlign.Center
            )
        )
    }
}
