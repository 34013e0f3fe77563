@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object ComposableSingletonsBottomSheetOverlayWithStickyBarKt {
    internal val openButtonLabel: @Composable RowScope.() -> Unit = StickyBarSheetSampleOpenLabel
    internal val sampleDragHandle: @Composable () -> Unit = StickyBarSheetSampleDragHandle
    internal val sampleBottomBar: @Composable () -> Unit = StickyBarSheetSampleBottomBar
    internal val closeButtonLabel: @Composable RowScope.() -> Unit = StickyBarSheetSampleCloseLabel
    internal val sampleListRow: @Composable LazyItemScope.(Int) -> Unit = StickyBarSheetSampleRow

    /**
     * A sample screen with a button that opens the sheet, three lines of state text, and the sheet
     * itself, which is shown only while the remembered flag is true.
     */
    internal val sampleScreen: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxSize()) {
            // Remembered flag telling whether the sheet is open; it starts as false and later
            // recompositions read back the same state.
            val openState = remember { mutableStateOf(false) }
            // The sheet state is remembered inside the call, so the text lines below and the open
            // sheet both read the same instance.
            val sheetState = rememberBottomSheetWithStickyBarState()
            // The scope stays tied to this composition and not to one recomposition.
            val scope = rememberCoroutineScope()
            Column(modifier = Modifier.align(Alignment.Center)) {
                // The click handler captures the remembered flag and is remembered once, so the
                // button keeps the same lambda instance on every recomposition.
                val onOpenClick = remember { StickyBarSheetSampleOpenClick(openState) }
                Button(onClick = onOpenClick, content = openButtonLabel)
                Text("open = " + openState.value)
                Text("currentValue = " + sheetState.currentValue)
                Text("targetValue = " + sheetState.targetValue)
            }
            if (openState.value) {
                // Dismissing the sheet clears the same remembered flag, which removes the sheet on
                // the next recomposition.
                val onDismiss = remember { StickyBarSheetSampleDismiss(openState) }
                BottomSheetOverlayWithStickyBar(
                    sheetState = sheetState,
                    onDismissRequest = onDismiss,
                    dragHandle = sampleDragHandle,
                    bottomBar = sampleBottomBar,
                ) {
                    // Full width with a white background; the padding is applied after the
                    // background so the background also covers the padded area. The 16 dp value
                    // is used both for the padding and for the gap below the title.
                    Box(modifier = Modifier.fillMaxWidth().background(Color.White).padding(16.dp)) {
                        Column(
                            modifier = Modifier.fillMaxHeight(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Text("Comment Bottom Sheet", style = MaterialTheme.typography.headlineSmall)
                            Spacer(Modifier.height(16.dp))
                            Text("This is a sample content for the bottom sheet", style = MaterialTheme.typography.bodyLarge)
                            Spacer(Modifier.height(24.dp))
                            // The button captures the composition scope and the sheet state, so its
                            // action can run sheet changes from a coroutine that ends with this
                            // composition.
                            Button(
                                onClick = StickyBarSheetSampleCloseClick(scope, sheetState),
                                content = closeButtonLabel,
                            )
                            // Full width list with its items supplied by a singleton closure.
                            LazyColumn(
                                modifier = Modifier.fillMaxWidth(),
                                content = StickyBarSheetSampleList,
                            )
                        }
                    }
                }
            }
        }
    }
    internal val sampleScreenOnSurface: @Composable () -> Unit = {
        // Fills the screen and hosts sampleScreen as its content.
        Surface(modifier = Modifier.fillMaxSize(), content = sampleScreen)
    }
}
