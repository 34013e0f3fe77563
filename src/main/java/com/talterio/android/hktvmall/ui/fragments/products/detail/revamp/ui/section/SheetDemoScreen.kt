/*
 * Runs a demo screen for the shared modal bottom sheet. It creates three remembered states,
 * visible, useCustomHeader and tab, and hands the state objects by reference to the button
 * handlers, the dismiss handler, the custom header and SheetDemoTabContent. Any of these can then
 * write to them. A write recomposes this screen, which works out the title and header again and
 * passes the new visibility to the sheet, while the tab content picks its body from the same tab
 * state.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.talterio.android.hktvmall.ui.compose.common.AppBottomSheetConfig
import com.talterio.android.hktvmall.ui.compose.common.AppModalBottomSheet
import com.talterio.android.hktvmall.ui.compose.common.ComposableSingletonsAppModalBottomSheetKt
import com.talterio.android.hktvmall.ui.compose.common.SheetDemoCustomHeader
import com.talterio.android.hktvmall.ui.compose.common.SheetDemoDismissRequest
import com.talterio.android.hktvmall.ui.compose.common.SheetDemoOpenSwapContentClick
import com.talterio.android.hktvmall.ui.compose.common.SheetDemoOpenCustomHeaderClick
import com.talterio.android.hktvmall.ui.compose.common.SheetDemoOpenDefaultHeaderClick

internal object SheetDemoScreen : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The sheet is only hidden or shown through this flag, so it outlives recompositions and
        // each button or dismiss handler flips it rather than owning its own copy.
        val visible = remember { mutableStateOf(false) }
        // When true, the default title is forced to null and SheetDemoCustomHeader is passed as
        // the header.
        val useCustomHeader = remember { mutableStateOf(false) }
        // Tab 0, 1 and any other value pick the header title and the body layout, so both readers
        // below must agree on the same numbering.
        val tab = remember { mutableIntStateOf(0) }
        // The sheet's content object is built anew on each recomposition of this scope, but it
        // wraps the same tab and visible states, so its body follows them.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    "Tap any button to open the sheet",
                    style = MaterialTheme.typography.titleMedium,
                )
                // Each handler receives the state objects rather than their current values, so
                // what it writes after this composition still reaches the screen.
                Button(
                    onClick = remember {
                        // Remembering the handler keeps one instance across recompositions; it
                        // receives all three states because each button sets header mode, tab and
                        // visibility together.
                        SheetDemoOpenDefaultHeaderClick(useCustomHeader, tab, visible)
                    },
                    content = ComposableSingletonsAppModalBottomSheetKt.sheetDemoOpenDefaultHeaderLabel,
                )
                // Wired like the first button, with the custom header handler and label.
                Button(
                    onClick = remember {
                        SheetDemoOpenCustomHeaderClick(useCustomHeader, tab, visible)
                    },
                    content = ComposableSingletonsAppModalBottomSheetKt.sheetDemoOpenCustomHeaderLabel,
                )
                // Wired the same way again, with the swap content handler and label.
                Button(
                    onClick = remember {
                        SheetDemoOpenSwapContentClick(useCustomHeader, tab, visible)
                    },
                    content = ComposableSingletonsAppModalBottomSheetKt.sheetDemoOpenSwapContentLabel,
                )
            }
            // Reading visible.value during composition subscribes this scope, so a write from any
            // handler recomposes it and updates the sheet.
            val isVisible = visible.value
            // The title follows the selected tab unless a custom header replaces it
            val title = if (!useCustomHeader.value) {
                // Tab 1 gets no title, so that sheet shows no title text even without a custom
                // header.
                when (tab.intValue) {
                    // For example, tab 0 without a custom header gives "Default Header", and tab
                    // 2, or any other value such as 7, gives "Selectable Items".
                    0 -> "Default Header"
                    1 -> null
                    else -> "Selectable Items"
                }
            } else {
                // With a custom header the title is null whatever the tab, so the default title
                // text never appears alongside a custom header.
                null
            }
            // The sheet is always composed and driven by the visible flag, so closing it keeps the
            // header and tab choices for the next open.
            AppModalBottomSheet(
                visible = isVisible,
                defaultHeaderTitle = title,
                onDismissRequest = remember { SheetDemoDismissRequest(visible) },
                config = AppBottomSheetConfig(
                    skipPartiallyExpanded = false,
                    cornerRadius = 16.dp,
                    initialMaxHeight = 1000.dp,
                    initialHeightFraction = 0.8f,
                    showGrip = true,
                ),
                header = if (useCustomHeader.value) SheetDemoCustomHeader(visible) else null,
                content = SheetDemoTabContent(tab, visible),
            )
        }
    }
}
