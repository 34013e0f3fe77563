/*
 * Wraps the view model's cart fetch as a suspend block that takes a coroutine scope, which the
 * block itself does not use.
 */
package com.talterio.android.hktvmall.ui.viewmodel.cart

import kotlinx.coroutines.CoroutineScope

class CartPageRefreshFetchCart (
    private val viewModel: CartPageViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Runs the cart fetch inside the scope it is given.
        viewModel.fetchCart()
    }
}
