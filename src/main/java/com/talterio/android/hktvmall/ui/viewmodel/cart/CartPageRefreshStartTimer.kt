/*
 * Wraps the view model's cart timer task as a suspend block that takes a coroutine scope, which
 * the block itself does not use.
 */
package com.talterio.android.hktvmall.ui.viewmodel.cart

import kotlinx.coroutines.CoroutineScope

class CartPageRefreshStartTimer (
    private val viewModel: CartPageViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Starts the loading countdown inside the scope it is given.
        viewModel.fetchCartTimerTask()
    }
}
