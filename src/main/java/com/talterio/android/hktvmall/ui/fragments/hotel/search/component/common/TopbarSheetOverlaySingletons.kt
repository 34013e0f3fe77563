package com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R

/**
 * Composable lambdas shared by the top bar sheet overlay.
 */
object TopbarSheetOverlaySingletons {
  internal val openButtonLabel: @Composable RowScope.() -> Unit = TopBarSheetSampleOpenLabel

  internal val sampleSheetContent: @Composable ColumnScope.() -> Unit = TopBarSheetSampleContent

  // Full-size box with a button that opens the sheet overlay.
  internal val sampleScreen: @Composable () -> Unit = {
    Box(modifier = Modifier.fillMaxSize()) {
      // Creates the open flag only on first composition; later recompositions reuse the stored
      // state, so the sheet starts closed once and keeps its value.
      val openDelegate = remember { mutableStateOf(false) }
      // The open callback is remembered so the button receives the same instance on every
      // recomposition.
      val onOpenSheet = remember { TopBarSheetSampleOpenClick(openDelegate) }
      // The button is aligned inside the box scope; the box itself fills the available size.
      Button(onClick = onOpenSheet, modifier = Modifier.align(Alignment.Center), content = openButtonLabel)
      // Reading the state here subscribes this scope, so toggling the flag recomposes and passes
      // the new value to the overlay.
      val isOpen = isSheetOpen(openDelegate)
      // Remembered like the open callback so the overlay gets a stable close lambda.
      val onCloseSheet = remember { TopBarSheetSampleDismissRequest(openDelegate) }
      TopBarSheetOverlay(
        visible = isOpen,
        onDismissRequest = onCloseSheet,
        onDismissed = TopBarSheetSampleNoOpDismissed,
        dragEnabled = true,
        topBarContent = {
          val title = stringResource(R.string.hotel_search_filters)
          // The header keeps its own remembered close callback over the same open flag.
          val onClose = remember { TopBarSheetSampleHeaderCloseClick(openDelegate) }
          TitleWithCloseButtonHeader(title, onClose)
        },
        content = sampleSheetContent,
      )
    }
  }

  /**
   * The stored value is read through the state holder, so callers observe recompositions on
   * change.
   */
  private fun isSheetOpen(openDelegate: MutableState<Boolean>): Boolean {
    return openDelegate.value
  }

  /**
   * Writing the state triggers recomposition of every scope that read it.
   */
  internal fun setSheetOpen(openDelegate: MutableState<Boolean>, value: Boolean) {
    openDelegate.value = value
  }
}
