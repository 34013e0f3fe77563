/*
 * Renders the screen for editing a cashback withdrawal FPS account: a top bar, a scrollable card
 * with info bullets, the account type choice, the ID and name fields and an error line, plus a
 * save button pinned to the bottom and overlays for loading and a biometric permission request.
 * Everything shown is read from uiState. User input leaves as EditFpsAccountUiAction through
 * onUiAction, and back navigation leaves through onScreenAction. One-off events from the uiEvent
 * flow are collected once by EditFpsAccountUiEventCollector, which receives the snackbar host, the
 * activity launcher, the context and the Kafka ping callback.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.flow.Flow
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.WithdrawalLayoutTopAppBar
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackWithdrawalButton
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackWithdrawalFpsBiometricRequestScreen
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.CashbackWithdrawalLoadingLayout
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.WithdrawalAccountInputFieldSection
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.WithdrawalAccountType
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.WithdrawalAccountTypeSection
import com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.WithdrawalInfoBulletText

/**
 * Holds no screen data of its own beyond focus, keyboard visibility and scroll position, so every
 * field value and error must come back through uiState after an action is sent.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun EditFpsAccountLayout(
    modifier: Modifier,
    screenName: String = "",
    snackbarHostState: SnackbarHostState,
    uiState: EditFpsAccountUiState,
    uiEvent: Flow<EditFpsAccountUiEvent>,
    onUiAction: (EditFpsAccountUiAction) -> Unit,
    onScreenAction: (EditFpsAccountScreenAction) -> Unit,
    onPingKafkaEvent: (EditFpsAccountPingKafkaEvent) -> Unit
) {
    // Used to clear focus from the text fields before going back or submitting.
    val focusManager = LocalFocusManager.current
    // Reading this inset makes the layout recompose whenever the keyboard appears or disappears.
    val isImeVisible = WindowInsets.isImeVisible
    // Starts at IntSize.Zero, and as read here it is the only input to bottomPadding.
    val buttonSize by remember { mutableStateOf(IntSize.Zero) }
    // Tied to this composition and handed to the event collector, so coroutines it launches are
    // cancelled when the layout leaves the screen.
    val scope = rememberCoroutineScope()

    // Resolved here because stringResource can only be called during composition, not inside the
    // event collector; the collector uses it as the fallback error text.
    val defaultErrorMessage = stringResource(R.string.error_unknown)

    // Needed to convert the button height from pixels to dp.
    val density = LocalDensity.current
    // Space kept below the content for the save button, at least 80.dp
    val bottomPadding = if (buttonSize.height > 0) {
        (with(density) { buttonSize.height.toDp() } + 16.dp).coerceAtLeast(80.dp)
    } else {
        80.dp
    }

    // Passed to the event collector for work that needs an Android context.
    val context = LocalContext.current

    // Registered unconditionally at the top level of the composable, as
    // rememberLauncherForActivityResult requires, so the launcher exists before any event asks it
    // to start an activity. The result is handled by
    // EditFpsAccountIgnoreEnrollResult.
    val enrollLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        onResult = EditFpsAccountIgnoreEnrollResult
    )

    // Keyed on Unit, so collection starts once when the layout enters composition and is not
    // restarted on recomposition. The collector therefore keeps the screenName,
    // defaultErrorMessage and callbacks captured at that first launch. Collection is cancelled
    // when the layout leaves composition.
    LaunchedEffect(key1 = Unit) {
        // collect suspends for as long as the flow stays open, handling each event in order
        // through the collector.
        uiEvent.collect(
            EditFpsAccountUiEventCollector(
                scope,
                onScreenAction,
                onPingKafkaEvent,
                screenName,
                enrollLauncher,
                snackbarHostState,
                defaultErrorMessage,
                context
            )
        )
    }


        // A Box lets the save button and the overlays stack over the content; children declared
        // later are drawn on top.
        Box(
            modifier = modifier.imePadding()
        ) {

            // The extra bottom padding is applied only while the keyboard is visible, so the
            // content above it clears the bottom-aligned button.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .imePadding()
                    .padding(
                        bottom = if (isImeVisible) bottomPadding else 0.dp
                    )
            ) {
                // Back clears focus first, then asks for NavigateBack with false.
                WithdrawalLayoutTopAppBar(
                    title = stringResource(R.string.edit_fps_account_title),
                    onBack = {
                        focusManager.clearFocus()
                        onScreenAction(EditFpsAccountScreenAction.NavigateBack(false))
                    },
                    modifier = Modifier
                        .background(Color.White)
                        .padding(horizontal = 6.dp, vertical = 12.dp)
                )
                // A 1.dp gap separating the top bar from the card.
                Spacer(
                    modifier = Modifier.height(1.dp)
                )
                // Scrolling keeps the input fields reachable when the keyboard takes up part of
                // the screen.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .imePadding()
                ) {
                    // Each edit is forwarded as its own action. The new value is displayed only
                    // once it comes back in editFpsAccountSectionState.
                    EditFpsAccountSection(
                        editFpsAccountSectionState = uiState.editFpsAccountSectionState,
                        onTypeChanged = { type ->
                            onUiAction(EditFpsAccountUiAction.OnInputFpsTypeChanged(type))
                        },
                        onAccountIdChanged = { id ->
                            onUiAction(EditFpsAccountUiAction.OnInputAccountIdChange(id))
                        },
                        onAccountNameChanged = { name ->
                            onUiAction(EditFpsAccountUiAction.OnInputAccountNameChange(name))
                        }
                    )
                }
                // Reserves room at the end of the column so the last content is not hidden behind
                // the button aligned to the bottom of the Box.
                Spacer(
                    modifier = Modifier.height(bottomPadding)
                )
            }

            // Enabled only when the section state's isEnable is true. A click clears focus and
            // then sends OnSubmitClick.
            CashbackWithdrawalButton(
                modifier = Modifier.align(Alignment.BottomCenter),
                buttonText = stringResource(id = R.string.cashback_edit_fps_save_text),
                isButtonEnable = uiState.editFpsAccountSectionState.isEnable,
                onClick = {
                    focusManager.clearFocus()
                    onUiAction(EditFpsAccountUiAction.OnSubmitClick)
                }
            )
            // Declared after the button, so the loading layout is drawn over the form and the
            // button.
            if (uiState.isLoading) {
                CashbackWithdrawalLoadingLayout()
            }
            // Declared last, so when shown the biometric request screen covers everything else.
            if (uiState.cashbackBiometricPermissionRequestUiState.biometricPermissionRequestScreenState
                    .isShowBiometricPermissionRequestScreen
            ) {
                // Each of the five callbacks maps to exactly one EditFpsAccountUiAction; the
                // screen itself decides none of the outcomes.
                CashbackWithdrawalFpsBiometricRequestScreen(
                    cashbackBiometricPermissionRequestUiState = uiState.cashbackBiometricPermissionRequestUiState,
                    onBodyTextClick = {
                        onUiAction(
                            EditFpsAccountUiAction.OnBiometricPermissionRequestPermissionVerifyClick
                        )
                    },
                    onAllowClick = {
                        onUiAction(
                            EditFpsAccountUiAction.OnAllowBiometricPermissionClick
                        )
                    },
                    onNotAllowClick = {
                        onUiAction(
                            EditFpsAccountUiAction.OnDisallowBiometricPermissionClick
                        )
                    },
                    onDismissRequest = {
                        onUiAction(
                            EditFpsAccountUiAction.OnDismissBiometricPermissionRequestDialog
                        )
                    },
                    onDismissScreen = {
                        onUiAction(
                            EditFpsAccountUiAction.OnDismissBiometricPermissionRequestScreen
                        )
                    }
                )
            }

        }
}

/**
 * Draws the FPS account card only from editFpsAccountSectionState and reports changes through the
 * three callbacks, keeping no state of its own.
 */
@Composable
fun EditFpsAccountSection(
    editFpsAccountSectionState: EditFpsAccountSectionState,
    onTypeChanged: (WithdrawalAccountType) -> Unit,
    onAccountIdChanged: (String) -> Unit,
    onAccountNameChanged: (String) -> Unit
) {
    // The background is drawn before the clip, and the 16.dp padding is applied last, so it sits
    // inside the rounded white card.
    Column(
        modifier = Modifier
            .background(
                color = Color.White,
                shape = RoundedCornerShape(24.dp)
            )
            .clip(RoundedCornerShape(24.dp))
            .padding(16.dp),
    ) {
        Text(
            modifier = Modifier,
            text = stringResource(id = R.string.cashback_withdrawal_fps_account_title_text),
            fontWeight = FontWeight.SemiBold,
            fontSize = 16.sp,
            color = Color(0xFF1C1C25)
        )
        Spacer(
            modifier = Modifier.height(12.dp)
        )
        // Info box: the bullet text on the left and an icon on the right, on a tinted rounded
        // background.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color(0x14919EAB),
                    shape = RoundedCornerShape(8.dp),
                )
                .padding(12.dp),
        ) {
            // Weight 1f gives the bullets all the width left after the spacer and icon.
            Column(
                modifier = Modifier.weight(1f)
            ) {
                // The index is ignored; each item's infoText is a string resource id that is
                // resolved here.
                editFpsAccountSectionState.listInfo.forEachIndexed { _, infoText ->
                    WithdrawalInfoBulletText(infoText = stringResource(id = infoText.infoText))
                }
            }
            Spacer(
                modifier = Modifier.width(14.dp)
            )
            // contentDescription is null, so accessibility services treat the icon as decorative.
            Image(
                painter = painterResource(id = R.drawable.ic_withdrawal_info),
                contentDescription = null,
                modifier = Modifier.padding(
                    top = 4.dp
                )
            )
        }
        Spacer(
            modifier = Modifier.height(12.dp)
        )
        WithdrawalAccountTypeSection(
            withdrawalAccountType = editFpsAccountSectionState.withdrawalAccountType,
            onTypeChanged = onTypeChanged
        )
        Spacer(
            modifier = Modifier.height(12.dp)
        )
        // The account type is passed again so the fields can match the chosen type. Errors are
        // turned into strings with asString, and a null error passes null.
        WithdrawalAccountInputFieldSection(
            modifier = Modifier.fillMaxWidth(),
            withdrawalAccountType = editFpsAccountSectionState.withdrawalAccountType,
            accountId = editFpsAccountSectionState.accountId,
            accountIdError = editFpsAccountSectionState.accountIdError?.asString(),
            accountName = editFpsAccountSectionState.accountName,
            accountNameError = editFpsAccountSectionState.accountNameError?.asString(),
            onAccountNameChanged = onAccountNameChanged,
            onAccountIdChanged = onAccountIdChanged
        )
        // The spacer and red error text appear only when editError is non-null. The check also
        // lets asString be called without a safe call.
        if (editFpsAccountSectionState.editError != null) {
            Spacer(
                modifier = Modifier.height(12.dp)
            )
            Text(
                modifier = Modifier
                    .fillMaxWidth(),
                textAlign = TextAlign.Start,
                text = editFpsAccountSectionState.editError.asString(),
                fontSize = 14.sp,
                color = Color(0xFFE53935)
            )
        }
    }
}
