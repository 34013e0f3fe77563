/*
 * Supplies the composable body of the QR code bottom sheet. It reads the fragment's QR code view
 * model state, the hosting view's context and the current token package, and passes them to
 * PosScreen together with a close callback. That close callback hides the given bottom sheet
 * overlay state from the supplied coroutine scope, so the sheet closes by its own hide call, not
 * by the overlay flag.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvmall.ui.fragments.common.BottomSheetOverlayState
import com.talterio.android.hktvmall.ui.fragments.mypage.pos.QrCodeUiState
import com.talterio.android.hktvmall.ui.fragments.mypage.pos.compose.PosScreen

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Content of the QR code bottom sheet, which shows the POS screen for the current account.
 */
internal class SettingsQrCodePosScreenContent(
    private val fragment: AccountSettingsFragment,
    private val view: ComposeView,
    private val scope: CoroutineScope,
    private val qrCodeBottomSheetOverlayState: BottomSheetOverlayState
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Collection follows the lifecycle, so the QR code state stops updating while the
        // lifecycle is below STARTED and resumes afterwards.
        val qrCodeUiState: QrCodeUiState by fragment.qrCodeViewModel.uiState.collectAsStateWithLifecycle()
        // Read on each recomposition from the hosting ComposeView, so PosScreen gets that view's
        // context, not one taken from composition locals.
        val context = view.context

        // The token package is read from TokenUtils on every recomposition, so a token change
        // shows up on the next recomposition.
        PosScreen(
            context,
            {
                // hide() is a suspend call, so it is launched in the given scope, which must
                // outlive this click.
                scope.launch {
                    qrCodeBottomSheetOverlayState.hide()
                }
            },
            qrCodeUiState,
            TokenUtils.getInstance().occTokenPackage,
            Modifier.fillMaxSize()
        )
    }
}
