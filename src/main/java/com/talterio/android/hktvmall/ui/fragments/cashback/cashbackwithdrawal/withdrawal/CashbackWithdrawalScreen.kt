/*
 * Hosts the cashback withdrawal screen as a full-size Material 3 Scaffold, inset for the status
 * and navigation bars, which passes its content padding and every input on to
 * CashbackWithdrawalLayout. Its only state is one SnackbarHostState, shared between the Scaffold's
 * snackbar slot and the layout so that snackbars the layout asks for appear in that slot. The
 * state, the event flow and the three callbacks go through unchanged.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import kotlinx.coroutines.flow.Flow

const val CASHBACK_WITHDRAWAL_ARG_IS_COMPLETED = "cashback_withdrawal_arg_is_completed"

@Composable
fun CashbackWithdrawalScreen(
    modifier: Modifier = Modifier,
    uiState: CashbackWithdrawalState,
    uiEvent: Flow<CashbackWithdrawalUiEvent>,
    onUiAction: (CashbackWithdrawalUiAction) -> Unit,
    onScreenAction: (CashbackWithdrawalScreenAction) -> Unit,
    onPingKafkaEvent: (CashbackWithdrawalPingKafkaEvent) -> Unit
) {
    // remember keeps the same host across recompositions, so a snackbar queued or showing is not
    // lost each time uiState changes.
    val snackbarHostState = remember { SnackbarHostState() }

    Scaffold(
        modifier = modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding(),
        snackbarHost = {
            SnackbarHost(hostState = snackbarHostState) {
                // Each message the host currently shows is drawn with the default Material 3
                // Snackbar.
                Snackbar(snackbarData = it)
            }
        },
        content = { padding ->
            CashbackWithdrawalLayout(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                snackbarHostState = snackbarHostState,
                uiState = uiState,
                uiEvent = uiEvent,
                onUiAction = onUiAction,
                onScreenAction = onScreenAction,
                onPingKafkaEvent = onPingKafkaEvent,
            )
        }
    )
}
