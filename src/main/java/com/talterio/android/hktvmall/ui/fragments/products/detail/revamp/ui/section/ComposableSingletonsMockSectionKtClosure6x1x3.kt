/*
 * Composable content that lays out a header row, then makes one more call after the row. Its hide
 * button writes false to the visibility state passed in, the same state the other callbacks here
 * set.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import v0.m0
import v0.q

// Custom header row with a title and a button that hides the section, followed by a divider.
internal class ComposableSingletonsMockSectionKtClosure6x1x3(
    private val visibleState: MutableState<Boolean>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The row is full width with 16dp horizontal and 12dp vertical padding. The title's weight
        // of 1f takes whatever width the button leaves, which pushes the button to the end.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.i()
        ) {
            Text(
                text = "Custom Header",
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.A(),
                style = MaterialTheme.typography.n()
            )
            // remember keeps one click lambda across recompositions instead of building a new one
            // each time; it captures visibleState from the constructor.
            q.c(
                onClick = remember { { MockSectionBlock.setVisible(visibleState, false) } },
                content = MockSectionSingletons.headerHideButtonContent
            )
        }
        // This runs after the Row closes, so it is placed below the row in the parent layout
        // rather than inside it.
        m0.a()
    }
}
