/*
 * Suspend block that shows one fixed message as a short snackbar through the given host state. Its
 * type matches the block parameter of CoroutineScope.launch, so it can be passed there directly.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.monthlyincome

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

internal class EditMonthlyIncomeShowSnackbar(
    private val snackbarHostState: SnackbarHostState,
    private val message: String
) : suspend (CoroutineScope) -> Unit {
    /**
     * showSnackbar suspends until the Short snackbar is dismissed or replaced; the scope argument
     * is unused.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        snackbarHostState.showSnackbar(
            message = message,
            duration = SnackbarDuration.Short
        )
    }
}
