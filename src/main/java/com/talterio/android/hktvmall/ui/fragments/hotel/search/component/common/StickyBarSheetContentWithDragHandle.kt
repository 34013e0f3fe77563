/*
 * Stacks a drag handle above the sheet content in a full-width column. Only the handle is centred
 * horizontally; the content keeps the column's default start alignment. Both slots are stored as
 * composable lambdas and called in that order on every invoke.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal class StickyBarSheetContentWithDragHandle(
    private val content: @Composable () -> Unit,
    private val dragHandle: @Composable () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The drag handle comes before the content so it stays above it, centred across the
        // sheet's full width.
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Box(
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) {
                dragHandle()
            }

            content()
        }
    }
}
