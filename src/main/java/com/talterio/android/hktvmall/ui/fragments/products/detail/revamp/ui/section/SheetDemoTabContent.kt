/*
 * Supplies the body of the demo bottom sheet, choosing one of three layouts from the shared tab
 * state each time it composes. It is built with the tab and visible states that SheetDemoScreen
 * owns. Tab 0 shows a short message with a close button, tab 1 shows a list of 30 rows, and any
 * other value shows a variant picker whose choice lives only in this composition. Every handler
 * here that can close the sheet receives the visible state.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.compose.common.ComposableSingletonsAppModalBottomSheetKt
import com.talterio.android.hktvmall.ui.compose.common.SheetDemoVariantCloseClick
import com.talterio.android.hktvmall.ui.compose.common.SheetDemoResetVariant
import com.talterio.android.hktvmall.ui.compose.common.SheetDemoSelectVariantB
import com.talterio.android.hktvmall.ui.compose.common.SheetDemoSelectVariantA
import com.talterio.android.hktvmall.ui.compose.common.SheetDemoListContent
import com.talterio.android.hktvmall.ui.compose.common.SheetDemoSimpleContentDismissClick

/**
 * It holds the states rather than their values, so each composition reads the current tab and the
 * handlers write through to the caller's visible flag.
 */
internal class SheetDemoTabContent(
    private val tab: MutableIntState,
    private val visible: MutableState<Boolean>,
) : @Composable (ColumnScope) -> Unit {
    /**
     * Reading tab.intValue during composition subscribes this content, so a change of tab
     * recomposes it and swaps the body.
     */
    @Composable
    override fun invoke(scope: ColumnScope) {
        // Any tab value other than 0 or 1 falls through to the variant picker, matching the
        // "Selectable Items" title chosen by the caller.
        when (tab.intValue) {
            // Tab 0 shows one line of text and a full-width button whose handler receives visible.
            0 -> {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text("YOUR CONTENT HERE")
                    // Remembering the handler inside this branch means every recomposition passes
                    // the same instance to Button.
                    Button(
                        onClick = remember { SheetDemoSimpleContentDismissClick(visible) },
                        modifier = Modifier.fillMaxWidth(),
                        content = ComposableSingletonsAppModalBottomSheetKt.sheetDemoSimpleContentDismissLabel,
                    )
                }
            }
            1 -> {
                // The 30 labels are built once per composition of this branch; switching to
                // another tab drops them and they are rebuilt on return.
                val items = remember { (1..30).map { "List item $it" } }
                // A LazyColumn composes only the rows in view; the labels and visible are handed
                // to SheetDemoListContent as the list's content.
                LazyColumn(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    content = SheetDemoListContent(items, visible),
                )
            }
            else -> {
                // Variant state is remembered inside this branch, so leaving the tab or closing
                // the sheet resets it to null and shows the empty message again.
                val variant = remember { mutableStateOf<String?>(null) }
                Column(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    Text(
                        "Pick an option to swap content in-place:",
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // Three outlined buttons sit 8 dp apart in a row, and each one's handler holds
                    // the same variant state.
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Each handler is remembered inside this branch, so it keeps pointing at
                        // this branch's variant state until the branch leaves composition.
                        OutlinedButton(
                            onClick = remember { SheetDemoSelectVariantA(variant) },
                            content = ComposableSingletonsAppModalBottomSheetKt.sheetDemoVariantALabel,
                        )
                        OutlinedButton(
                            onClick = remember { SheetDemoSelectVariantB(variant) },
                            content = ComposableSingletonsAppModalBottomSheetKt.sheetDemoVariantBLabel,
                        )
                        OutlinedButton(
                            onClick = remember { SheetDemoResetVariant(variant) },
                            content = ComposableSingletonsAppModalBottomSheetKt.sheetDemoResetVariantLabel,
                        )
                    }
                    Spacer(Modifier.height(8.dp))
                    // Only "A" and "B" have their own body text; null or any other string shows
                    // the no-selection text, so a new option needs a case here.
                    when (variant.value) {
                        "A" -> Text("Current body: Variant A")
                        "B" -> Text("Current body: Variant B")
                        else -> Text("No variant selected")
                    }
                    Spacer(Modifier.height(12.dp))
                    // This button gets the visible flag, so this tab can close the sheet from
                    // inside its content.
                    Button(
                        onClick = remember { SheetDemoVariantCloseClick(visible) },
                        modifier = Modifier.fillMaxWidth(),
                        content = ComposableSingletonsAppModalBottomSheetKt.sheetDemoVariantCloseLabel,
                    )
                }
            }
        }
    }
}
