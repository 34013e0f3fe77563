/*
 * Composable body of the sample bottom sheet. It lays out a heading, body text, a close button and
 * a 100-row list in one column on a white, padded box. The close button uses the coroutine scope
 * and sheet state it was built with, so hiding runs as a coroutine outside composition, and the
 * button label and list rows are passed in as ready-made composables.
 */
package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Sheet body: a padded white box holding a column of title, text, close button and a list.
 */
internal class BottomSheetOverlaySampleSheetContent(private val scope: CoroutineScope, private val bottomSheetState: BottomSheetOverlayState) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The same 16dp value is reused for the gap between title and body text.
        val padding = 16.dp
        // Fills the whole size before the 16dp padding, so the background covers the padded
        // area too.
        Box(Modifier.fillMaxSize().background(Color.White).padding(padding)) {
            // Horizontal centring applies to each child, and the column fills the box inside the
            // padding.
            Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("Comment Bottom Sheet", style = MaterialTheme.typography.headlineSmall)
                Spacer(Modifier.height(padding))
                Text("This is a sample content for the bottom sheet", style = MaterialTheme.typography.bodyLarge)
                // 24 dp separates the body text from the button, more than the 16 dp gap above it.
                Spacer(Modifier.height(24.dp))
                // Close button hides the sheet from a coroutine in the given scope
                Button(
                    onClick = { scope.launch { bottomSheetState.hide() } },
                    content = ComposableSingletonsBottomSheetOverlayKt.sampleCloseButtonLabel,
                )
                // List of 100 numbered rows
                LazyColumn(Modifier.fillMaxSize()) {
                    // items(100) calls the row with indices 0 to 99; as the last child with
                    // fillMaxSize, the list takes the height left below the button and scrolls
                    // within it.
                    items(100, itemContent = ComposableSingletonsBottomSheetOverlayKt.sampleListRow)
                }
            }
        }
    }
}
