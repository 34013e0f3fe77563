/*
 * Composable lambdas for a bottom sheet overlay demo are kept here as single shared instances.
 * sampleDemo keeps an open flag and a bottom sheet state, both remembered across recompositions,
 * and shows the flag and the state's currentValue and targetValue as text. The open button's click
 * handler and the overlay's dismiss handler are both built around the same flag. The overlay is
 * composed only while the flag is true, and it gets the shared drag handle and content built from
 * a coroutine scope and the sheet state. sampleDemoSurface places the whole demo inside a
 * full-width Surface.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.talterio.android.hktvmall.ui.fragments.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

object ComposableSingletonsBottomSheetOverlayKt {
   /**
    * Each label, handle and row is assigned once to a val, so every composition reuses the same
    * lambda object.
    */
   internal val sampleOpenButtonLabel: @Composable RowScope.() -> Unit = BottomSheetOverlaySampleOpenButtonLabel

   internal val overlayDragHandle: @Composable () -> Unit = BottomSheetOverlayDragHandle

   internal val sampleCloseButtonLabel: @Composable RowScope.() -> Unit = BottomSheetOverlaySampleCloseButtonLabel

   internal val sampleListRow: @Composable LazyItemScope.(Int) -> Unit = BottomSheetOverlaySampleListRow

   // Demo content: a button opens the overlay while the overlay state values are shown as text.
   internal val sampleDemo: @Composable () -> Unit = {
      Box(modifier = Modifier.fillMaxWidth()) {
         val openState = remember { mutableStateOf(false) }
         val state = rememberBottomSheetOverlayState()
         val coroutineScope = rememberCoroutineScope()
         Column(modifier = Modifier.align(Alignment.Center)) {
            Button(
               onClick = remember { BottomSheetOverlaySampleOpenClick(openState) },
               content = sampleOpenButtonLabel
            )
            Text("open = " + openState.value)
            Text("currentValue = " + state.currentValue)
            Text("targetValue = " + state.targetValue)
         }
         // When the flag turns false, BottomSheetOverlay leaves the composition, and the open
         // button is the only thing left showing.
         if (openState.value) {
            BottomSheetOverlay(
               sheetState = state,
               onDismissRequest = remember { BottomSheetOverlaySampleDismiss(openState) },
               dragHandle = overlayDragHandle,
               content = BottomSheetOverlaySampleSheetContent(coroutineScope, state)
            )
         }
      }
   }

   internal val sampleDemoSurface: @Composable () -> Unit = {
      Surface(modifier = Modifier.fillMaxWidth(), content = sampleDemo)
   }
}
