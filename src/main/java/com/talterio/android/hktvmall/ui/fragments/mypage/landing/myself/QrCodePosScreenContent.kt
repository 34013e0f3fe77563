/*
 * Supplies the composable body of the QR code point-of-sale sheet. It collects the fragment's QR
 * code ui state with lifecycle awareness and passes it to PosScreen, together with the
 * ComposeView's context and a close callback that hides the bottom sheet overlay in the given
 * scope. It also passes the token package read from TokenUtils.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.ui.fragments.common.BottomSheetOverlayState
import com.talterio.android.hktvmall.ui.fragments.mypage.pos.compose.PosScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class QrCodePosScreenContent(
    private val fragment: MyPageLandingFragment,
    private val thisApply: ComposeView,
    private val scope: CoroutineScope,
    private val qrCodeBottomSheetOverlayState: BottomSheetOverlayState,
) : @Composable () -> Unit {

    /**
     * Collecting with lifecycle stops updates while the fragment is below started, so the screen
     * shows the last state.
     */
    @Composable
    override fun invoke() {
        val qrCodeUiStateHolder = fragment.qrCodeViewModel.uiState.collectAsStateWithLifecycle()
        // The token package is read again on each recomposition, so a changed token reaches
        // PosScreen only when this body recomposes.
        PosScreen(
            thisApply.context,
            {
                // hide() suspends for its animation, so it is launched in the supplied scope
                // rather than called from the click callback.
                scope.launch {
                    qrCodeBottomSheetOverlayState.hide()
                }
            },
            qrCodeUiStateHolder.value,
            TokenUtils.getInstance().occTokenPackage,
            Modifier.fillMaxSize(),
        )
    }
}
