/*
 * Handles SKU recommendation UI events as a suspending callback, turning each ShowError event into
 * a short snackbar on the shared host state. The call suspends while the snackbar is shown. A
 * caller that awaits it therefore handles no further event until the snackbar is dismissed or
 * times out.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState

internal class SkuRecommendationErrorSnackbarHandler(
    private val snackbarHostState: SnackbarHostState,
    private val defaultErrorMessage: String,
) : suspend (SkuRecommendationUiEvent) -> Unit {
    override suspend fun invoke(event: SkuRecommendationUiEvent) {
        when (event) {
            is SkuRecommendationUiEvent.ShowError -> {
                // Dismissing the snackbar on screen first makes the new error show at once instead
                // of queuing behind it.
                snackbarHostState.currentSnackbarData?.dismiss()
                // An empty event message falls back to the default error text, so the snackbar
                // never shows blank.
                snackbarHostState.showSnackbar(
                    message = event.message.takeIf { it.isNotEmpty() }
                        ?: defaultErrorMessage,
                    duration = SnackbarDuration.Short,
                )
            }
        }
    }
}
