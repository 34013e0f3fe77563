/*
 * Collects referral promo UI events. Each event becomes a screen action for the host, and a share
 * event also shows a snackbar in the given scope.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralpromo

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * scope must outlive a single emit, because the snackbar coroutine keeps running after emit has
 * returned.
 */
internal class CashbackReferralPromoUiEventCollector(
    private val scope: CoroutineScope,
    private val onScreenAction: (CashbackReferralScreenAction) -> Unit,
    private val snackbarHostState: SnackbarHostState,
) : FlowCollector<CashbackReferralPromoUiEvent> {
    /**
     * Each UI event is mapped to one screen action. The when has no else branch, so a new event
     * subtype must get a branch here.
     */
    override suspend fun emit(value: CashbackReferralPromoUiEvent) {
        when (value) {
            is CashbackReferralPromoUiEvent.ShareReferralPromoCode -> {
                // showSnackbar suspends until the snackbar is dismissed. Launching it separately
                // lets the share action below run at once instead of waiting.
                scope.launch {
                    snackbarHostState.showSnackbar(message = "")
                }
                // Runs right after the launch, so the share request goes out while the snackbar is
                // still showing. Text and URL are passed on unchanged, and the receiver decides
                // how to join them.
                onScreenAction(CashbackReferralScreenAction.SharedReferralCode(value.shareText, value.shareUrl))
            }

            is CashbackReferralPromoUiEvent.ShowTncpage -> onScreenAction(CashbackReferralScreenAction.ShowTncPage(value.url))
        }
    }
}
