/*
 * Wraps the FPS account edit layout in a full-screen Scaffold that keeps clear of the status and
 * navigation bars and hosts snackbars. State, the one-shot event flow and all three callbacks pass
 * unchanged to EditFpsAccountLayout. The layout also receives the same SnackbarHostState the
 * Scaffold displays, so it can post messages into this screen's host.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps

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

const val EDIT_FPS_ACCOUNT_RESULT_ARG_IS_COMPLETED = "EditFpsAccountScreen"

@Composable
fun EditFpsAccountScreen(
    modifier: Modifier,
    uiState: EditFpsAccountUiState,
    uiEvent: Flow<EditFpsAccountUiEvent>,
    onUiAction: (EditFpsAccountUiAction) -> Unit,
    onScreenAction: (EditFpsAccountScreenAction) -> Unit,
    onPingKafkaEvent: (EditFpsAccountPingKafkaEvent) -> Unit,
) {
    // remember keeps one host across recompositions; a fresh host each time would drop snackbars
    // that are showing or queued.
    val snackbarHostState = remember { SnackbarHostState() }

    // Snackbars are drawn with the default Material3 Snackbar for each SnackbarData the host
    // emits.
    Scaffold(
        modifier = modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding(),
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                snackbar = { snackbarData ->
                    Snackbar(snackbarData = snackbarData)
                },
            )
        },
    ) { paddingValues ->
        EditFpsAccountLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            snackbarHostState = snackbarHostState,
            uiState = uiState,
            uiEvent = uiEvent,
            onUiAction = onUiAction,
            onScreenAction = onScreenAction,
            onPingKafkaEvent = onPingKafkaEvent,
        )
    }
}
