/*
 * Composes the referral code entry flow from one state object. The bottom sheet, success dialog,
 * error dialog and loading dialog each appear from their own flag in uiState, and every user input
 * goes to onEvent as a section UI action. The one-shot success event arrives on the uiEvent flow
 * instead, where it hides the sheet and tells the caller. Helper classes supply the change
 * handler, the clear icon, the apply click and the button content. Nothing stops several overlays
 * from showing together when several flags are set.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import coil.ImageLoader
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.fragments.common.BottomSheetOverlay
import com.talterio.android.hktvmall.ui.fragments.common.BottomSheetOverlayState
import kotlinx.coroutines.flow.SharedFlow

/**
 * The cashback referral code entry: a bottom sheet with the code field and the apply button while
 * [CashbackReferralSectionUiState.isShowBottomSheet] is set, the success dialog after a code is
 * applied, the error dialog of a failed apply and a loading indicator. A successful apply is also
 * reported through [onDismiss] as [ReferralSectionScreenAction.OnReferralCodeApplied].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CashbackReferralSection(
    bottomSheetState: BottomSheetOverlayState,
    uiState: CashbackReferralSectionUiState,
    uiEvent: SharedFlow<CashbackReferralSectionUiEvent>,
    onEvent: (CashbackReferralSectionUiAction) -> Unit,
    onDismiss: (ReferralSectionScreenAction) -> Unit,
) {
    // Keyed on uiEvent, so collection restarts only when a different flow is passed in, and it
    // stops when this composable leaves composition.
    LaunchedEffect(uiEvent) {
        uiEvent.collect { event ->
            when (event) {
                CashbackReferralSectionUiEvent.OnApplySuccess -> {
                    bottomSheetState.hide()
                    // Runs after hide returns, so the caller is told only once the sheet has been
                    // asked to hide.
                    onDismiss(ReferralSectionScreenAction.OnReferralCodeApplied)
                }
            }
        }
    }
    // The sheet and its field exist only while this flag is set. The field reads the code from
    // uiState and writes changes only through onEvent.
    if (uiState.isShowBottomSheet) {
        // This loader is used only for the animated images in the apply button.
        val imageLoader = ImageLoader(LocalContext.current)
        BottomSheetOverlay(
            sheetState = bottomSheetState,
            onDismissRequest = { onEvent(CashbackReferralSectionUiAction.OnDismissClicked) },
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            containerColor = Color.White,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The field shows uiState.referralCode, not what was typed, so "x y" appears as
                // "XY" once the state updates. It is marked as an error and shows the message
                // whenever errorMessage is not null.
                OutlinedTextField(
                    value = uiState.referralCode,
                    onValueChange = CashbackReferralCodeChange(onEvent),
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text(stringResource(R.string.cashback_referral_code_inputtext_filed_hint)) },
                    trailingIcon = CashbackReferralCodeClearIcon(uiState, onEvent),
                    isError = uiState.errorMessage != null,
                    supportingText = uiState.errorMessage?.let { { Text(it.asString()) } },
                    singleLine = true,
                )
                val onApply = CashbackReferralApplyClick(onEvent)
                // The background colour follows only isEnableApply, while the click handler below
                // also checks the button state.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .background(
                            Color(if (uiState.isEnableApply) 0xFF00A759 else 0xFFE5E5E5),
                            RoundedCornerShape(24.dp),
                        )
                        .clickableNoRipple(onClick = {
                            if (uiState.isEnableApply &&
                                uiState.cashbackReferralApplyButtonState == CashbackReferralApplyButtonState.IDLE
                            ) {
                                // Sent only when applying is enabled and the button is IDLE, so a
                                // second tap while LOADING or after COMPLETED does nothing.
                                onApply()
                            }
                        }),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    content = CashbackReferralApplyButtonContent(uiState, imageLoader),
                )
            }
        }
    }
    if (uiState.isShowSuccessDialog) {
        // Dismissing only sends an action, and the dialog stays until the state clears
        // isShowSuccessDialog.
        Dialog(onDismissRequest = { onEvent(CashbackReferralSectionUiAction.OnCashbackReferralSuccessDialogDismiss) }) {
            Card(
                content = CashbackReferralSuccessDialogBody(
                    stringResource(R.string.cashback_referral_apply_success_title),
                    stringResource(R.string.cashback_referral_apply_success_desc),
                ),
            )
        }
    }
    val errorDialog = uiState.cashbackReferralApplyErrorDialogUiState
    if (errorDialog.isShowErrorDialog) {
        // The dismiss request and the cancel button send the same cancel action. When errorMessage
        // is null, the generic unknown-error string is shown instead.
        AlertDialog(
            onDismissRequest = { onEvent(CashbackReferralSectionUiAction.OnErrorDialogCancelClicked) },
            confirmButton = {
                TextButton(onClick = { onEvent(CashbackReferralSectionUiAction.OnErrorDialogCancelClicked) }) {
                    Text(stringResource(R.string.cashback_referral_apply_error_dialog_cancel))
                }
            },
            text = {
                Text(
                    errorDialog.errorMessage?.asString()
                        ?: stringResource(R.string.cashback_referral_code_common_unknow_error),
                )
            },
        )
    }
    if (uiState.isShowLoading) {
        // The empty dismiss handler means back presses and outside taps cannot close it; it goes
        // away only when isShowLoading becomes false.
        Dialog(onDismissRequest = {}) { CircularProgressIndicator() }
    }
}
