/*
 * Builds the account settings screen inside a ComposeView supplied by the fragment. The view
 * model's uiState is collected into Compose state and passed to AccountSettingsScreen, while UI
 * events go to SettingsScreenActionHandler and SettingsUiActionHandler, which both get the view
 * and the fragment. One Boolean state holder is shared with the action handler and the overlay's
 * dismiss handler: true blurs the screen and adds the QR code bottom sheet, false removes both.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.common.BottomSheetOverlay
import com.talterio.android.hktvmall.ui.fragments.common.rememberBottomSheetOverlayState

/** Wires [AccountSettingsScreen] and its bottom-sheet overlay into a full-width surface. */
internal class AccountSettingsSurfaceContent(
  private val fragment: AccountSettingsFragment,
  private val view: ComposeView,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    Surface(modifier = Modifier.fillMaxWidth()) {
      // collectAsState with no initial value works on a StateFlow, so the first frame already
      // shows the current state and each emission recomposes this surface.
      val state = fragment.viewModel.uiState.collectAsState()
      // Holds the sheet's visibility; the click and dismiss handlers get this holder so they can
      // toggle it from outside composition.
      val sheetShownState = remember { mutableStateOf(false) }
      // Reading the delegated value here makes the surface recompose whenever a handler flips the
      // flag.
      val isSheetShown by sheetShownState

      // Keyed on Unit, so the effect starts once when this surface enters composition and is not
      // restarted on recomposition; it receives the raw state holder, not a snapshot value.
      LaunchedEffect(Unit, SettingsScreenViewPing(view, state))
      val uiState by state

      // The settings content is blurred while the bottom sheet is shown.
      AccountSettingsScreen(
        uiState,
        SettingsScreenActionHandler(view, fragment, sheetShownState),
        SettingsUiActionHandler(view, fragment),
        Modifier.fillMaxWidth().then(if (isSheetShown) Modifier.blur(4.dp) else Modifier),
      )
      // Tied to this composition and handed to the sheet content; anything launched in it is
      // cancelled when the surface leaves composition.
      val coroutineScope = rememberCoroutineScope()
      // skipHalfExpanded means the sheet never rests half open; it moves between hidden and fully
      // expanded.
      val bottomSheetState = rememberBottomSheetOverlayState(skipPartiallyExpanded = true)
      // The overlay leaves composition entirely when hidden, so it only exists while the flag is
      // true.
      if (isSheetShown) {
        // The dismiss handler is remembered, so recompositions reuse one instance; the empty
        // dragHandle lambda draws no handle.
        BottomSheetOverlay(
          sheetState = bottomSheetState,
          onDismissRequest = remember { SettingsQrCodeOverlayDismiss(sheetShownState) },
          dragHandle = {},
          scrimColor = Color(0xB3000000),
          content = SettingsQrCodePosScreenContent(fragment, view, coroutineScope, bottomSheetState),
        )
      }
    }
  }
}
