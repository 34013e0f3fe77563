/*
 * Composable that stacks a drag handle above the sheet content in a full-width column. Both are
 * composables supplied at construction, so any handle and body can be combined without this class
 * knowing their layout.
 */
package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal class BottomSheetOverlaySheetContent(
    private val content: @Composable () -> Unit,
    private val dragHandle: @Composable () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The drag handle is drawn above the content in a full-width column, so the handle centres
        // across the sheet's width.
        Column(
            Modifier.fillMaxWidth(),
        ) {
            // Drag handle is centred above the sheet content
            Box(Modifier.align(Alignment.CenterHorizontally)) {
                // The Box adds no size of its own, so the handle's own width decides how wide this
                // slot is.
                dragHandle()
            }

            // Content comes after the handle, so it always renders below it.
            content()
        }
    }
}
