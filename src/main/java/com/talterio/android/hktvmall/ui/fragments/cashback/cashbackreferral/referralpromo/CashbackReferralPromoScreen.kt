/*
 * Draws the referral promo screen as a white surface with rounded top corners and fills it with
 * CashbackReferralPromoLayout, which gets the state, the event flow and both callbacks unchanged.
 * A SnackbarHost sits on top of the layout. The host and the layout share one SnackbarHostState,
 * so any snackbar the layout shows through that state appears in this host.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import kotlinx.coroutines.flow.Flow

@Composable
fun CashbackReferralPromoScreen(
    modifier: Modifier = Modifier,
    uiState: CashbackReferralPromoUiState,
    uiEvent: Flow<CashbackReferralPromoUiEvent>,
    onScreenAction: (CashbackReferralScreenAction) -> Unit,
    onUiAction: (CashbackReferralPromoUiAction) -> Unit
) {
    // remember keeps one SnackbarHostState across recompositions; a new state on each
    // recomposition would drop any snackbar that is queued or showing.
    val snackbarHostState = remember {
        SnackbarHostState()
    }

    // The theme background comes before statusBarsPadding in the chain, so it also fills the
    // padded inset, while the white Surface colour fills only the rounded shape inside.
    Surface(
        modifier = modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxWidth()
            .statusBarsPadding(),
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        color = Color.White
    ) {
        Box(
            modifier = Modifier.fillMaxWidth()
        ) {
            CashbackReferralPromoLayout(
                modifier = Modifier,
                snackbarHostState = snackbarHostState,
                uiState = uiState,
                uiEvent = uiEvent,
                onScreenAction = onScreenAction,
                onUiAction = onUiAction
            )

            // It is declared after the layout in the Box, so it draws above it; the 56dp bottom
            // padding lifts the centred snackbar slightly above the middle.
            SnackbarHost(
                hostState = snackbarHostState,
                modifier = Modifier
                    .padding(bottom = 56.dp)
                    .wrapContentSize()
                    .align(Alignment.Center),
                snackbar = { snackbarData ->
                    Snackbar(snackbarData)
                }
            )
        }
    }
}
