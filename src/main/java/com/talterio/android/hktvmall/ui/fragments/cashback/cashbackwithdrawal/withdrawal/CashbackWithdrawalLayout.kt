/*
 * Builds the FPS cash-back withdrawal screen in Compose from one CashbackWithdrawalState, sending
 * user input up as CashbackWithdrawalUiAction, navigation as screen actions and analytics as ping
 * events. CashbackWithdrawalLayout stacks everything in one Box, so later layers draw over earlier
 * ones. The order is: the form or the FPS error section, the submit button, the confirm and delete
 * dialogs, the loading scrim, then the biometric request page. One-off events from the view model
 * are collected once and become snackbars, pings, a refresh or the biometric enrolment launch. The
 * smaller composables keep only field text, focus and a shake animation.
 */
@file:OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)

package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import android.content.Intent
import android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_WEAK
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.malldollar.FpsAccountInfo
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.WithdrawalLayoutTopAppBar
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.textPrimary
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.textSecondary
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.math.BigDecimal

/**
 * Default screen name for the screen-view ping and the submit and delete-failure pings, used
 * unless the caller passes another.
 */
private const val CASHBACK_WITHDRAWAL_SCREEN_NAME = "mall_dollar_page_fps_withdrawal"

/**
 * Shared by the submit button, focused borders, the cursor, radio selection, dialog buttons and
 * the progress indicator, so changing it restyles all of them together.
 */
private val withdrawalGreen = Color(0xFF00A759)
/**
 * Used for error borders, field error text and the delete link, so errors and the delete action
 * share one colour.
 */
private val withdrawalErrorRed = Color(0xFFE53935)

/** Line height as a multiple of the font size, e.g. 14.sp at 1.4f gives 19.6.sp. */
internal fun lineHeightPercent(fontSize: TextUnit, percent: Float): TextUnit = (fontSize.value * percent).sp

/** Opens biometric enrolment where the system has it (API 30+), else the security settings. */
private fun biometricEnrollIntent(): Intent =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // ACTION_BIOMETRIC_ENROLL exists only from API 30, which the SDK check guards. The extra
        // names BIOMETRIC_WEAK as the authenticator strength enrolment should satisfy.
        Intent(Settings.ACTION_BIOMETRIC_ENROLL).apply {
            putExtra(Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED, BIOMETRIC_WEAK)
        }
    } else {
        // Below API 30 there is no enrolment intent, so the user lands on the general security
        // settings and has to find biometrics there.
        Intent(Settings.ACTION_SECURITY_SETTINGS)
    }

/**
 * Holds no form data itself: every shown value comes from uiState, and every change leaves through
 * onUiAction, onScreenAction or onPingKafkaEvent, so new values appear only when the caller passes
 * a new state.
 */
@Composable
fun CashbackWithdrawalLayout(
    modifier: Modifier,
    screenName: String = CASHBACK_WITHDRAWAL_SCREEN_NAME,
    snackbarHostState: SnackbarHostState,
    uiState: CashbackWithdrawalState,
    uiEvent: Flow<CashbackWithdrawalUiEvent>,
    onUiAction: (CashbackWithdrawalUiAction) -> Unit,
    onScreenAction: (CashbackWithdrawalScreenAction) -> Unit,
    onPingKafkaEvent: (CashbackWithdrawalPingKafkaEvent) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // Read during composition, so the layout recomposes when the keyboard opens or closes, and the
    // bottom padding below follows it.
    val isImeVisible = WindowInsets.isImeVisible
    // Tied to this composition, so snackbars launched in it are cancelled when the layout leaves.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Resolved here because stringResource is composable; the event collector runs outside
    // composition and can only use this captured value or context.getString.
    val defaultErrorMessage = stringResource(R.string.error_unknown)

    // Registered during composition, as the activity result API requires, so the enrolment event
    // can launch it later from inside the collector.
    val enrollLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        onResult = CashbackWithdrawalIgnoreEnrollResult,
    )

    // Keyed on Unit, so the screen-name ping fires once when the layout enters composition, and
    // again only if it leaves and comes back.
    LaunchedEffect(key1 = Unit) {
        onPingKafkaEvent(CashbackWithdrawalPingKafkaEvent.PingScreenName(screenName))
    }

    // Keyed on Unit, so uiEvent is collected once for the layout's lifetime; if the caller later
    // passes a different flow instance, this effect keeps collecting the first one.
    LaunchedEffect(key1 = Unit) {
        uiEvent.collect { event ->
            when (event) {
                // The snackbar runs in its own coroutine, so collection moves on at once, and the
                // next event is not held up while the snackbar is shown.
                CashbackWithdrawalUiEvent.ShowErrorToast -> scope.launch {
                    snackbarHostState.showSnackbar(defaultErrorMessage)
                }

                is CashbackWithdrawalUiEvent.OnSubmitClick -> onPingKafkaEvent(
                    CashbackWithdrawalPingKafkaEvent.PingWithdrawalSubmitClick(
                        fpsType = event.fpsType,
                        amount = event.amount,
                        screenName = screenName,
                    )
                )

                // Uses context.getString rather than stringResource because this runs in a
                // coroutine, outside composition.
                CashbackWithdrawalUiEvent.ShowBiometricFailToast -> scope.launch {
                    snackbarHostState.showSnackbar(
                        context.getString(R.string.cashback_fps_biometric_request_permission_fail_facial_recognition)
                    )
                }

                // A lockout gets its own message, separate from a single failed check.
                CashbackWithdrawalUiEvent.OnBiometricLockoutErrorToast -> scope.launch {
                    snackbarHostState.showSnackbar(
                        context.getString(R.string.cashback_fps_biometric_request_lockout_error)
                    )
                }

                // The intent is built for each event, so the API-level choice is made at launch
                // time; the result goes to the handler that ignores it.
                CashbackWithdrawalUiEvent.OnEnrollBiometricPermission -> enrollLauncher.launch(biometricEnrollIntent())

                // The view model drops the deleted account only on the next fetch.
                CashbackWithdrawalUiEvent.DeleteFpsAccountSuccess -> onUiAction(CashbackWithdrawalUiAction.OnRefresh)

                // Only the failure is pinged here; the "delete" type separates it from edit
                // failures that use the same ping event.
                CashbackWithdrawalUiEvent.DeleteFpsAccountFail -> onPingKafkaEvent(
                    CashbackWithdrawalPingKafkaEvent.PingEditFpsAccountFail(type = "delete", screenName = screenName)
                )
            }
        }
    }

    // A finished withdrawal goes back to the mall dollar page, which refreshes its summary.
    LaunchedEffect(uiState.isShowSuccessScreen) {
        // Keyed on the flag, so navigation runs once when it turns true, and not on later
        // recompositions while it stays true.
        if (uiState.isShowSuccessScreen) {
            onScreenAction(CashbackWithdrawalScreenAction.NavigateToMallDollar(true))
        }
    }

    // Focus is cleared before navigating, so no text field keeps focus while the screen goes away.
    val onBack = {
        focusManager.clearFocus()
        onScreenAction(CashbackWithdrawalScreenAction.NavigateBack)
    }

    val accountState = uiState.cashbackWithdrawalAccountSectionState
    val mallDollarState = uiState.cashbackWithdrawalMallDollarSectionState

    // imePadding lifts the whole stack, including the bottom-aligned submit button, above the
    // keyboard when it opens.
    Box(modifier = modifier.imePadding()) {
        // While the keyboard shows, the column ends 80 dp higher, leaving room for the submit
        // button that imePadding has moved above the keyboard.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = if (isImeVisible) 80.dp else 0.dp)
        ) {
            WithdrawalLayoutTopAppBar(
                title = stringResource(R.string.cashback_withdrawal_page_header),
                onBack = onBack,
                modifier = Modifier
                    .background(Color.White)
                    .padding(horizontal = 6.dp, vertical = 12.dp),
            )
            // The error section replaces the whole form, and the same flag hides the submit button
            // below, so no withdrawal can be started in this state.
            if (uiState.isShowFpsWithdrawalErrorScreen) {
                CashbackWithdrawalFpsErrorSection(
                    onReEditClick = { onUiAction(CashbackWithdrawalUiAction.OnReEditFpsAccountClick) },
                )
            } else {
                // Scrolls so the form can be taller than the screen; padding comes after
                // verticalScroll, so it scrolls along with the content.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(16.dp),
                ) {
                    // The amount field keeps its own text, so only change events go up; the
                    // balance and converted amount come from state.
                    CashbackWithdrawMallDollarSection(
                        state = mallDollarState,
                        onAmountChange = { onUiAction(CashbackWithdrawalUiAction.OnInputAmountChange(it)) },
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // Copied into a local val so the null check can smart-cast it, and the lambdas
                    // below capture that non-null value.
                    val fpsAccountInfo = accountState.fpsAccountInfo
                    // A saved account is shown as a read-only card with edit and delete; without
                    // one, the entry form for type, id and name appears instead.
                    if (fpsAccountInfo != null) {
                        WithdrawalFPSAccountSection(
                            fpsAccountInfo = fpsAccountInfo,
                            error = accountState.fspAccountError?.asString(),
                            onEditClick = {
                                focusManager.clearFocus()
                                onScreenAction(
                                    CashbackWithdrawalScreenAction.NavigateToEditFpsAccount(fpsAccountInfo.code.orEmpty())
                                )
                            },
                            onDeleteClick = { onUiAction(CashbackWithdrawalUiAction.OnDeleteFpsAccountClick) },
                        )
                    } else {
                        // Each input change goes out as its own action, and the values come back
                        // through accountState, so these fields show only what the state holds.
                        WithdrawalAccountSection(
                            accountState = accountState,
                            onTypeChanged = { onUiAction(CashbackWithdrawalUiAction.OnInputFpsTypeChanged(it)) },
                            onAccountIdChanged = { onUiAction(CashbackWithdrawalUiAction.OnInputAccountIdChange(it)) },
                            onAccountNameChanged = { onUiAction(CashbackWithdrawalUiAction.OnInputAccountNameChange(it)) },
                        )
                    }
                    // Leaves 80 dp at the end of the scroll content, so the last field can scroll
                    // clear of the submit button drawn over it.
                    Spacer(modifier = Modifier.height(80.dp))
                }
            }
        }

        // The button is a sibling of the column in the Box, aligned to the bottom, so it stays in
        // place over the scrolling content instead of scrolling with it.
        if (!uiState.isShowFpsWithdrawalErrorScreen) {
            // A saved account needs only a valid amount; a new one also needs a complete form.
            CashbackWithdrawalButton(
                modifier = Modifier.align(Alignment.BottomCenter),
                buttonText = stringResource(R.string.cashback_withdrawal_button),
                isButtonEnable = mallDollarState.isEnableVerify &&
                    (accountState.fpsAccountInfo != null || accountState.isEnable),
                onClick = {
                    focusManager.clearFocus()
                    onUiAction(CashbackWithdrawalUiAction.OnSubmitClick)
                },
            )
        }

        val confirmDialogState = uiState.cashbackWithdrawalConfirmDialogState
        // Drawn only while isShow is true; cancel, confirm and dismissal just send actions, and
        // the dialog closes when the view model changes the state.
        if (confirmDialogState.isShow) {
            CashbackWithdrawalFpsConfirmDialog(
                title = stringResource(R.string.cashback_withdrawal_confirm_dialog_title),
                accountId = confirmDialogState.accountId,
                accountName = confirmDialogState.accountName,
                cancelText = stringResource(R.string.cashback_withdrawal_delete_fps_confirm_dialog_cancel_text),
                confirmText = stringResource(R.string.cashback_withdrawal_confirm_dialog_confirm_text),
                onCancel = { onUiAction(CashbackWithdrawalUiAction.OnWithdrawalCancelClick) },
                onConfirm = { onUiAction(CashbackWithdrawalUiAction.OnWithdrawalConfirmClick) },
            )
        }

        // Reuses the confirm dialog composable; only the title, confirm text and actions differ
        // from the withdrawal confirmation.
        val deleteDialogState = uiState.cashbackWithdrawalDeleteDialogState
        if (deleteDialogState.isShow) {
            CashbackWithdrawalFpsConfirmDialog(
                title = stringResource(R.string.cashback_withdrawal_delete_fps_confirm_dialog_title),
                accountId = deleteDialogState.accountId,
                accountName = deleteDialogState.accountName,
                cancelText = stringResource(R.string.cashback_withdrawal_delete_fps_confirm_dialog_cancel_text),
                confirmText = stringResource(R.string.cashback_withdrawal_delete_fps_confirm_dialog_confirm_text),
                onCancel = { onUiAction(CashbackWithdrawalUiAction.OnDeleteFpsAccountCancelClick) },
                onConfirm = { onUiAction(CashbackWithdrawalUiAction.OnDeleteFpsAccountConfirmClick) },
            )
        }

        // Drawn after the form and button, so the scrim covers them; each Dialog opens in its own
        // window and is not covered by it.
        if (uiState.isLoading) {
            CashbackWithdrawalLoadingLayout()
        }

        // The biometric page is drawn last, so it covers everything else in the Box, the loading
        // scrim included.
        if (uiState.cashbackBiometricPermissionRequestUiState.biometricPermissionRequestScreenState
                .isShowBiometricPermissionRequestScreen
        ) {
            CashbackWithdrawalFpsBiometricRequestScreen(
                cashbackBiometricPermissionRequestUiState = uiState.cashbackBiometricPermissionRequestUiState,
                onBodyTextClick = { onUiAction(CashbackWithdrawalUiAction.OnBiometricPermissionRequestPermissionVerifyClick) },
                onAllowClick = { onUiAction(CashbackWithdrawalUiAction.OnAllowBiometricPermissionClick) },
                onNotAllowClick = { onUiAction(CashbackWithdrawalUiAction.OnDisallowBiometricPermissionClick) },
                onDismissRequest = { onUiAction(CashbackWithdrawalUiAction.OnDismissBiometricPermissionRequestDialog) },
                onDismissScreen = { onUiAction(CashbackWithdrawalUiAction.OnDismissBiometricPermissionRequestScreen) },
            )
        }
    }
}

/**
 * Entry form for a new FPS account: info bullets, the account type choice, and the id and name
 * fields, all driven by accountState.
 */
@Composable
private fun WithdrawalAccountSection(
    accountState: CashbackWithdrawalAccountSectionState,
    onTypeChanged: (WithdrawalAccountType) -> Unit,
    onAccountIdChanged: (String) -> Unit,
    onAccountNameChanged: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White, shape = RoundedCornerShape(24.dp))
            .padding(16.dp),
    ) {
        Text(
            text = stringResource(R.string.cashback_withdrawal_fps_account_title_text),
            fontWeight = FontWeight.SemiBold,
            fontSize = 16.sp,
            color = Color.textPrimary,
        )
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color(0x14919EAB), shape = RoundedCornerShape(8.dp))
                .padding(12.dp),
        ) {
            Column(modifier = Modifier.weight(1f)) {
                // Each info entry holds a string resource id, resolved here during composition.
                accountState.listInfo.forEach { info ->
                    WithdrawalInfoBulletText(infoText = stringResource(id = info.infoText))
                }
            }
            Spacer(modifier = Modifier.width(14.dp))
            Image(
                painter = painterResource(id = R.drawable.ic_withdrawal_info),
                contentDescription = null,
                modifier = Modifier.padding(top = 4.dp),
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        // Changing the type recomposes the input section below, which swaps between the phone
        // field and the FPS number field.
        WithdrawalAccountTypeSection(
            withdrawalAccountType = accountState.withdrawalAccountType,
            onTypeChanged = onTypeChanged,
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Error holders become text through asString here; a null holder means no error text and
        // no error outline.
        WithdrawalAccountInputFieldSection(
            modifier = Modifier.fillMaxWidth(),
            withdrawalAccountType = accountState.withdrawalAccountType,
            accountId = accountState.accountId,
            accountIdError = accountState.accountIdError?.asString(),
            accountName = accountState.accountName,
            accountNameError = accountState.accountNameError?.asString(),
            onAccountNameChanged = onAccountNameChanged,
            onAccountIdChanged = onAccountIdChanged,
        )
    }
}

/** Shown when the saved FPS account can no longer be used; the user has to enter it again. */
@Composable
private fun CashbackWithdrawalFpsErrorSection(onReEditClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Text(
            text = stringResource(R.string.cashback_withdrawal_error_hint_edit_fps_reach_limit),
            color = Color.textPrimary,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Always enabled; the re-edit action is sent without any check.
        CashbackWithdrawalButton(
            buttonText = stringResource(R.string.cashback_withdrawal_re_edit_fps_account_text),
            isButtonEnable = true,
            onClick = onReEditClick,
        )
    }
}

/**
 * Amount card with the balance, the amount input, the converted HKD amount and the minimum, all
 * numbers taken from state.
 */
@Composable
fun CashbackWithdrawMallDollarSection(
    state: CashbackWithdrawalMallDollarSectionState,
    onAmountChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color = Color.White, shape = RoundedCornerShape(24.dp))
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(id = R.drawable.ic_cashback_withdrawal_md),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text(
                text = stringResource(R.string.cashback_withdrawal_md_balance_title),
                modifier = Modifier.weight(1f),
                color = Color.textSecondary,
                fontSize = 14.sp,
            )
            // toPlainString avoids scientific notation, so a balance held as 1E+3 shows as 1000.
            Text(
                text = state.userMallDollarBalance.toPlainString(),
                color = Color.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        // The field gets only the error and a change callback and no current amount, so state
        // changes never reset the typed text.
        CashbackAmountInputField(
            errorMessage = state.error?.asString(),
            onValueChange = onAmountChange,
        )
        Spacer(modifier = Modifier.height(12.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.cashback_withdrawal_converted_amount_title),
                modifier = Modifier.weight(1f),
                color = Color.textSecondary,
                fontSize = 14.sp,
            )
            // translatedAmount comes from state; this row only formats it into the HKD string and
            // does no conversion.
            Text(
                text = stringResource(
                    R.string.cashback_withdrawal_hkd,
                    state.translatedAmount.toPlainString(),
                ),
                color = Color.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // Built by joining two strings with a space, so a translation cannot reorder the label and
        // the amount.
        Text(
            text = stringResource(R.string.cashback_withdrawal_minimum_withdrawal_amount) +
                " " + stringResource(R.string.cashback_withdrawal_hkd, state.minAmount.toPlainString()),
            color = Color.textSecondary,
            fontSize = 12.sp,
        )
    }
}

/**
 * Amount field holding its own text; a new error message shakes it sideways once.
 */
@Composable
fun CashbackAmountInputField(
    errorMessage: String?,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // rememberSaveable keeps the typed text across configuration changes and saved-state
    // restoration; the init object runs only when nothing was saved.
    var internalTextValue by rememberSaveable(init = CashbackAmountEmptyTextState)
    // Horizontal shake offset in pixels, starting at rest; remembered so it survives
    // recomposition.
    val shakeOffset = remember { Animatable(0f) }

    // Keyed on the message, so the shake runs when an error appears or its text changes, but not
    // when it clears to null or stays the same.
    LaunchedEffect(errorMessage) {
        if (errorMessage != null) {
            // Plays the whole keyframe sequence and ends at 0. A new message during a shake
            // restarts the effect, which cancels this animation and starts a fresh one.
            shakeOffset.animateTo(0f, keyframes(CashbackAmountShakeKeyframes))
        }
    }

    Column(modifier = modifier.fillMaxWidth()) {
        // The local text is updated before the callback, so typing shows at once even though the
        // parent passes no value back.
        OutlinedTextField(
            value = internalTextValue,
            onValueChange = {
                internalTextValue = it
                onValueChange(it)
            },
            modifier = Modifier
                .fillMaxWidth()
                .offset(CashbackAmountShakeOffset(shakeOffset)),
            placeholder = { Text(text = stringResource(R.string.cashback_withdrawal_amount_input_hint)) },
            isError = errorMessage != null,
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Done),
            colors = withdrawalTextFieldColors(),
        )
        if (errorMessage != null) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(text = errorMessage, color = withdrawalErrorRed, fontSize = 12.sp)
        }
    }
}

/**
 * One colour set shared by the amount field and the account fields, so their outlines look the
 * same in every state.
 */
@Composable
private fun withdrawalTextFieldColors() = OutlinedTextFieldDefaults.colors(
    focusedBorderColor = withdrawalGreen,
    unfocusedBorderColor = Color(0x33919EAB),
    errorBorderColor = withdrawalErrorRed,
    cursorColor = withdrawalGreen,
)

/**
 * Full-width action button. When disabled, it uses its own fixed fill with white text rather than
 * the theme's disabled colours.
 */
@Composable
fun CashbackWithdrawalButton(
    modifier: Modifier = Modifier,
    buttonText: String,
    isButtonEnable: Boolean,
    onClick: () -> Unit,
) {
    // Padding comes before height, so the button itself is 48 dp tall and the whole slot is 80 dp
    // with 16 dp above and below.
    Button(
        onClick = onClick,
        enabled = isButtonEnable,
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
            .height(48.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = withdrawalGreen,
            contentColor = Color.White,
            disabledContainerColor = Color(0xFFD9D9D9),
            disabledContentColor = Color.White,
        ),
    ) {
        Text(
            text = buttonText,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily(Font(R.font.poppins_semibold)),
        )
    }
}

/** Scrim over the whole layout that swallows touches while a request runs. */
@Composable
fun CashbackWithdrawalLoadingLayout() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
            .clickable(
                interactionSource = null,
                indication = null,
                onClick = CashbackWithdrawalLoadingTouchBlocker,
            ),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = withdrawalGreen)
    }
}

/**
 * Full-page biometric permission prompt, with an allow/deny dialog on top whenever the dialog
 * state asks for it.
 */
@Composable
fun CashbackWithdrawalFpsBiometricRequestScreen(
    cashbackBiometricPermissionRequestUiState: CashbackBiometricPermissionRequestUiState,
    onBodyTextClick: () -> Unit,
    onAllowClick: () -> Unit,
    onNotAllowClick: () -> Unit,
    onDismissRequest: () -> Unit,
    onDismissScreen: () -> Unit,
) {
    // The auth state supplies the image, title, description and button-text resource ids, so the
    // page's content changes with that state alone.
    val authState = cashbackBiometricPermissionRequestUiState.biometricPermissionRequestScreenState
        .cashbackBiometricAuthState
    // Back presses close the page through the same callback as the arrow button, instead of
    // leaving the screen.
    BackHandler(onBack = onDismissScreen)
    // Full-screen page over the form; the click absorbs touches so nothing below reacts.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .clickable(
                interactionSource = null,
                indication = null,
                onClick = FpsBiometricRequestScreenTouchBlocker,
            ),
    ) {
        Row(modifier = Modifier.padding(horizontal = 6.dp, vertical = 12.dp)) {
            IconButton(onClick = onDismissScreen, modifier = Modifier.size(36.dp)) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_gc_arrow_back),
                    contentDescription = null,
                    tint = Color.Black,
                )
            }
        }
        // weight(1f) gives this block the height left between the top row and the button, and the
        // content is centred within it.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Image(painter = painterResource(id = authState.imageResId), contentDescription = null)
            Spacer(modifier = Modifier.height(24.dp))
            Text(
                text = stringResource(authState.titleResId),
                color = Color.Black,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily(Font(R.font.poppins_bold)),
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(authState.descResId),
                color = Color.textSecondary,
                fontSize = 14.sp,
                lineHeight = lineHeightPercent(14.sp, 1.4f),
                textAlign = TextAlign.Center,
            )
        }
        // The action button sends the body-text action; in this function, allow and deny can be
        // reached only through the dialog.
        CashbackWithdrawalButton(
            buttonText = stringResource(authState.actionButtonTextResId),
            isButtonEnable = true,
            onClick = FpsBiometricRequestScreenActionClick(onBodyTextClick),
        )
    }

    val dialogState = cashbackBiometricPermissionRequestUiState.cashbackBiometricPermissionRequestDialogState
    // Placed after the page's Column; being a Dialog, it opens in its own window above the page.
    if (dialogState.isShow) {
        CashbackWithdrawalFpsBiometricRequestDialog(
            title = stringResource(dialogState.title),
            desc = stringResource(dialogState.desc),
            cancelText = stringResource(dialogState.cancelText),
            confirmText = stringResource(dialogState.confirmText),
            onDisallow = onNotAllowClick,
            onConfirm = onAllowClick,
            onDismissRequest = onDismissRequest,
        )
    }
}

@Composable
fun CashbackWithdrawalFpsBiometricRequestDialog(
    title: String,
    desc: String,
    cancelText: String,
    confirmText: String,
    onDisallow: () -> Unit,
    onConfirm: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Tapping outside or pressing back calls onDismissRequest, which is kept separate from the
    // deny button's onDisallow.
    Dialog(onDismissRequest = onDismissRequest) {
        // The arguments are positional and put callbacks between strings, so their order must
        // match FpsBiometricRequestDialogCardContent's parameters exactly.
        Card(
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
            content = FpsBiometricRequestDialogCardContent(
                title,
                desc,
                onDisallow,
                onConfirm,
                cancelText,
                confirmText,
            ),
        )
    }
}

/** Asks the user to check the FPS account before a withdrawal or a delete goes ahead. */
@Composable
fun CashbackWithdrawalFpsConfirmDialog(
    title: String,
    accountId: String,
    accountName: String,
    cancelText: String,
    confirmText: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Dismissing by tapping outside or pressing back counts as cancel.
    Dialog(onDismissRequest = onCancel) {
        Card(
            shape = RoundedCornerShape(14.dp),
            colors = CardDefaults.cardColors(containerColor = Color.White),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = title,
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(Font(R.font.poppins_bold)),
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(8.dp))
                // Id and name are shown exactly as the dialog state gives them, one per line.
                Text(text = accountId, color = Color.Black, fontSize = 14.sp, textAlign = TextAlign.Center)
                Text(text = accountName, color = Color.Black, fontSize = 14.sp, textAlign = TextAlign.Center)
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.4.dp)
                    .background(Color(0x4D000000)),
            )
            // Two equal-weight buttons split the width, with cancel first.
            Row(modifier = Modifier.fillMaxWidth()) {
                TextButton(
                    onClick = onCancel,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.textButtonColors(contentColor = withdrawalGreen),
                    content = FpsConfirmDialogCancelLabel(cancelText),
                )
                TextButton(
                    onClick = onConfirm,
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.textButtonColors(contentColor = withdrawalGreen),
                    content = FpsConfirmDialogConfirmLabel(confirmText),
                )
            }
        }
    }
}

/**
 * A bullet, then a 6 dp gap, then the text in a Row, so wrapped lines stay indented past the
 * bullet.
 */
@Composable
fun WithdrawalInfoBulletText(infoText: String, modifier: Modifier = Modifier) {
    Row(modifier = modifier.padding(vertical = 2.dp)) {
        Text(text = "\u2022", color = Color.textSecondary, fontSize = 12.sp)
        Spacer(modifier = Modifier.width(6.dp))
        Text(
            text = infoText,
            color = Color.textSecondary,
            fontSize = 12.sp,
            lineHeight = lineHeightPercent(12.sp, 1.4f),
        )
    }
}

@Composable
fun WithdrawalAccountTypeSection(
    withdrawalAccountType: WithdrawalAccountType,
    onTypeChanged: (WithdrawalAccountType) -> Unit,
    modifier: Modifier = Modifier,
) {
    // One button per enum entry in declaration order; they share the width equally with 12 dp
    // gaps.
    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // Tapping the type already selected sends nothing, so only a real change reaches
        // onTypeChanged.
        WithdrawalAccountType.entries.forEach { type ->
            WithdrawalFpsTypeRadioButton(
                text = stringResource(type.title),
                isSelected = type == withdrawalAccountType,
                onClick = { if (type != withdrawalAccountType) onTypeChanged(type) },
                modifier = Modifier.weight(1f),
            )
        }
    }
}

/**
 * Radio-style option: on the 16 dp circle, a 5 dp border looks filled when selected and a 1 dp
 * ring when not.
 */
@Composable
fun WithdrawalFpsTypeRadioButton(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val color = if (isSelected) withdrawalGreen else Color(0x33919EAB)
    // Border comes before clickable and padding, so the tap area and ripple cover the whole
    // bordered box, padding included.
    Row(
        modifier = modifier
            .border(width = 1.dp, color = color, shape = RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(16.dp)
                .border(width = if (isSelected) 5.dp else 1.dp, color = color, shape = CircleShape),
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(text = text, color = Color.textPrimary, fontSize = 14.sp)
    }
}

@Composable
fun WithdrawalAccountInputFieldSection(
    modifier: Modifier = Modifier,
    withdrawalAccountType: WithdrawalAccountType,
    accountId: String,
    accountIdError: String?,
    accountName: String,
    accountNameError: String?,
    onAccountNameChanged: (String) -> Unit,
    onAccountIdChanged: (String) -> Unit,
) {
    Column(modifier = modifier) {
        // The id field depends on the type: the phone type gets a phone keyboard and a done
        // callback, and the number type a numeric keyboard.
        when (withdrawalAccountType) {
            WithdrawalAccountType.FPSPhoneType -> WithdrawalAccountPhoneNumberField(
                value = accountId,
                error = accountIdError,
                onValueChange = onAccountIdChanged,
                onDone = WithdrawalAccountPhoneNumberNoOpDone,
            )

            WithdrawalAccountType.FPSNumberType -> WithdrawalAccountNumberField(
                value = accountId,
                error = accountIdError,
                onValueChange = onAccountIdChanged,
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        WithdrawalAccountNameTextField(
            value = accountName,
            error = accountNameError,
            onValueChange = onAccountNameChanged,
        )
    }
}

/**
 * Phone-number entry that asks to be scrolled into view when it gains focus.
 */
@Composable
fun WithdrawalAccountPhoneNumberField(
    value: String,
    error: String?,
    onValueChange: (String) -> Unit,
    onDone: () -> Unit,
) {
    // The requester is attached through the modifier below; the focus flag is remembered state set
    // from onFocusChanged.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    var isFocused by remember { mutableStateOf(false) }
    // The effect enters composition when focus arrives and leaves when focus goes, so each new
    // focus runs the bring-into-view block once.
    if (isFocused) {
        LaunchedEffect(Unit, block = WithdrawalAccountPhoneNumberBringIntoViewEffect(bringIntoViewRequester))
    }
    WithdrawalAccountTextField(
        value = value,
        onValueChange = onValueChange,
        placeholder = stringResource(R.string.cashback_withdrawal_phone_number_hint),
        error = error,
        modifier = Modifier
            .bringIntoViewRequester(bringIntoViewRequester)
            .onFocusChanged { isFocused = it.isFocused },
        keyboardType = KeyboardType.Phone,
        onDone = onDone,
        leadingIcon = phoneCodeLambda,
    )
}

/**
 * Same focus and scroll handling as the phone field, with a numeric keyboard, no leading icon and
 * the default done callback.
 */
@Composable
fun WithdrawalAccountNumberField(
    value: String,
    error: String?,
    onValueChange: (String) -> Unit,
) {
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    var isFocused by remember { mutableStateOf(false) }
    if (isFocused) {
        LaunchedEffect(Unit, block = WithdrawalAccountNumberBringIntoViewEffect(bringIntoViewRequester))
    }
    WithdrawalAccountTextField(
        value = value,
        onValueChange = onValueChange,
        placeholder = stringResource(R.string.cashback_withdrawal_fps_number_hint),
        error = error,
        modifier = Modifier
            .bringIntoViewRequester(bringIntoViewRequester)
            .onFocusChanged { isFocused = it.isFocused },
        keyboardType = KeyboardType.Number,
    )
}

/**
 * Name field that shows a clear button only while it has text.
 */
@Composable
fun WithdrawalAccountNameTextField(
    value: String,
    error: String?,
    onValueChange: (String) -> Unit,
) {
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    var isFocused by remember { mutableStateOf(false) }
    if (isFocused) {
        LaunchedEffect(Unit, block = WithdrawalAccountNameBringIntoViewEffect(bringIntoViewRequester))
    }
    WithdrawalAccountTextField(
        value = value,
        onValueChange = onValueChange,
        placeholder = stringResource(R.string.cashback_withdrawal_account_name_hint),
        error = error,
        modifier = Modifier
            .bringIntoViewRequester(bringIntoViewRequester)
            .onFocusChanged { isFocused = it.isFocused },
        trailingIcon = if (value.isNotEmpty()) {
            {
                // The clear click is built from onValueChange, so clearing goes through the same
                // change callback as typing.
                IconButton(onClick = WithdrawalAccountNameClearClick(onValueChange)) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_edit_clear),
                        contentDescription = null,
                        tint = Color.textSecondary,
                    )
                }
            }
        } else {
            // null rather than an empty lambda removes the trailing slot, so an empty field
            // reserves no icon space.
            null
        },
    )
}

/**
 * Shared outlined field for account id and name: single line, Done as the IME action, and an error
 * line below whenever error is not null.
 */
@Composable
fun WithdrawalAccountTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    error: String?,
    modifier: Modifier = Modifier,
    keyboardType: KeyboardType = KeyboardType.Text,
    onDone: () -> Unit = {},
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // The caller's modifier goes on the text field, not on this column, so bring-into-view and
    // focus tracking attach to the field itself.
    Column(modifier = Modifier.fillMaxWidth()) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier.fillMaxWidth(),
            placeholder = { Text(text = placeholder) },
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            isError = error != null,
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onDone() }),
            colors = withdrawalTextFieldColors(),
        )
        if (error != null) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(text = error, color = withdrawalErrorRed, fontSize = 12.sp)
        }
    }
}

/** The saved FPS account, with its edit and delete actions. */
@Composable
fun WithdrawalFPSAccountSection(
    fpsAccountInfo: FpsAccountInfo,
    error: String?,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
) {
    // Only an exact match with the phone type string counts as a phone; any other type, null
    // included, is shown as an FPS id.
    val isPhone = fpsAccountInfo.type == WithdrawalAccountType.FPSPhoneType.typeString
    // A missing country code becomes +852 and a missing number becomes empty, giving "+852
    // 91234567" or just "+852 ".
    val accountId = if (isPhone) {
        "${fpsAccountInfo.phoneCountryCode ?: "+852"} ${fpsAccountInfo.phoneNumber.orEmpty()}"
    } else {
        fpsAccountInfo.fpsId.orEmpty()
    }
    val typeTitle = if (isPhone) WithdrawalAccountType.FPSPhoneType.title else WithdrawalAccountType.FPSNumberType.title
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = Color.White, shape = RoundedCornerShape(24.dp))
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.cashback_withdrawal_fps_account_title_text),
                modifier = Modifier.weight(1f),
                fontWeight = FontWeight.SemiBold,
                fontSize = 16.sp,
                color = Color.textPrimary,
            )
            IconButton(onClick = onEditClick, modifier = Modifier.size(36.dp)) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_cashback_withdrawal_edit),
                    contentDescription = null,
                    tint = Color.textPrimary,
                )
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // typeTitle is a string resource id picked from the enum and resolved here.
        Text(text = stringResource(typeTitle), color = Color.textSecondary, fontSize = 12.sp)
        Text(text = accountId, color = Color.textPrimary, fontSize = 14.sp)
        Text(text = fpsAccountInfo.customerName.orEmpty(), color = Color.textPrimary, fontSize = 14.sp)
        Spacer(modifier = Modifier.height(8.dp))
        // The delete action is a clickable Text, so its tap area is just the text's bounds.
        Text(
            text = stringResource(R.string.cashback_withdrawal_delete_fps_account_text),
            modifier = Modifier.clickable(onClick = onDeleteClick),
            color = withdrawalErrorRed,
            fontSize = 14.sp,
        )
        if (error != null) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(text = error, color = withdrawalErrorRed, fontSize = 12.sp)
        }
    }
}

@Preview
@Composable
private fun CashbackAmountInputFieldEmptyPreview() {
    // No error and no typed text: the field as it starts.
    CashbackAmountInputField(errorMessage = null, onValueChange = CashbackAmountInputFieldEmptyPreviewValueChange)
}

@Preview
@Composable
private fun CashbackAmountInputFieldErrorPreview() {
    // A non-null message turns on the error outline and the error line under the field.
    CashbackAmountInputField(errorMessage = "Error", onValueChange = CashbackAmountInputFieldErrorPreviewValueChange)
}

@Preview
@Composable
private fun CashbackAmountInputFieldWithValuePreview() {
    // Starts empty like the first preview, since the field keeps its own text and takes no initial
    // value.
    CashbackAmountInputField(errorMessage = null, onValueChange = CashbackAmountInputFieldWithValuePreviewValueChange)
}

@Preview
@Composable
private fun CashbackWithdrawMallDollarSectionNormalPreview() {
    // Only the balance is set; the other fields take the state's defaults.
    CashbackWithdrawMallDollarSection(
        state = CashbackWithdrawalMallDollarSectionState(userMallDollarBalance = BigDecimal("1000")),
        onAmountChange = CashbackWithdrawMallDollarSectionNormalPreviewAmountChange,
    )
}

@Preview
@Composable
private fun CashbackWithdrawMallDollarSectionErrorPreview() {
    // The error is built from a string resource id and turned into text by asString inside the
    // section.
    CashbackWithdrawMallDollarSection(
        state = CashbackWithdrawalMallDollarSectionState(
            error = CashbackWithdrawalErrorMessage(R.string.cashback_withdrawal_error_hint_no_reach_threshold),
        ),
        onAmountChange = CashbackWithdrawMallDollarSectionErrorPreviewAmountChange,
    )
}

@Preview
@Composable
private fun CashbackWithdrawalButtonEnabledPreview() {
    CashbackWithdrawalButton(
        buttonText = "Withdraw",
        isButtonEnable = true,
        onClick = CashbackWithdrawalButtonEnabledPreviewClick,
    )
}

@Preview
@Composable
private fun CashbackWithdrawalButtonDisabledPreview() {
    // Disabled, it shows the button's fixed disabled fill with white text.
    CashbackWithdrawalButton(
        buttonText = "Withdraw",
        isButtonEnable = false,
        onClick = CashbackWithdrawalButtonDisabledPreviewClick,
    )
}

@Preview
@Composable
private fun WithdrawalAccountTypeSectionPreview() {
    // Phone type selected, so that option shows the thick selected ring.
    WithdrawalAccountTypeSection(
        withdrawalAccountType = WithdrawalAccountType.FPSPhoneType,
        onTypeChanged = WithdrawalAccountTypeSectionPreviewTypeChange,
    )
}

@Preview
@Composable
private fun WithdrawalFpsTypeRadioButtonSelectedPreview() {
    // Selected option, with the 5 dp ring and the selected border colour.
    WithdrawalFpsTypeRadioButton(
        text = "FPS",
        isSelected = true,
        onClick = WithdrawalFpsTypeRadioButtonSelectedPreviewClick,
    )
}

@Preview
@Composable
private fun WithdrawalFpsTypeRadioButtonUnselectedPreview() {
    WithdrawalFpsTypeRadioButton(
        text = "FPS",
        isSelected = false,
        onClick = WithdrawalFpsTypeRadioButtonUnselectedPreviewClick,
    )
}

@Preview
@Composable
private fun WithdrawalAccountTextFieldPreview() {
    // Empty placeholder with a value, so only the typed-text look is shown.
    WithdrawalAccountTextField(
        value = "Chan Tai Man",
        onValueChange = WithdrawalAccountTextFieldPreviewValueChange,
        placeholder = "",
        error = null,
    )
}

@Preview
@Composable
private fun WithdrawalAccountNumberFieldPreview() {
    WithdrawalAccountNumberField(
        value = "1234567",
        error = null,
        onValueChange = WithdrawalAccountNumberFieldPreviewValueChange,
    )
}

@Preview
@Composable
private fun WithdrawalAccountPhoneNumberFieldPreview() {
    WithdrawalAccountPhoneNumberField(
        value = "91234567",
        error = null,
        onValueChange = WithdrawalAccountPhoneNumberFieldPreviewValueChange,
        onDone = WithdrawalAccountPhoneNumberFieldPreviewDone,
    )
}

@Preview
@Composable
private fun WithdrawalFPSAccountSectionPreview() {
    // A phone-type account with a country code, shown as "+852 91234567" under the phone type
    // title.
    WithdrawalFPSAccountSection(
        fpsAccountInfo = FpsAccountInfo(
            code = "1",
            type = WithdrawalAccountType.FPSPhoneType.typeString,
            phoneCountryCode = "+852",
            phoneNumber = "91234567",
            customerName = "Chan Tai Man",
        ),
        error = null,
        onEditClick = WithdrawalFpsAccountSectionPreviewEditClick,
        onDeleteClick = WithdrawalFpsAccountSectionPreviewDeleteClick,
    )
}
