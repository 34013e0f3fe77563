/*
 * Acts as the Compose content for the cart page's error slot. Inside composition it reads the view
 * model's UI state, and when that state carries an error it hands the error to the fragment's
 * RenderErrorState to draw.
 */
package com.talterio.android.hktvmall.ui.fragments.cart

import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.talterio.android.hktvmall.ui.viewmodel.cart.CartPageError

/**
 * Composable body that draws the error state for the cart page.
 */
internal class CartErrorStateContent(private val cart: CartFragmentKt) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Collects the UI state into Compose state, so a change in the error value recomposes
        // this body.
        val errorState: CartPageError? = cart.viewModel.uiState.collectAsStateWithLifecycle().value.onError
        // Nothing is drawn while there is no error.
        if (errorState != null) {
            // The non-null error is passed on as is, and how it looks is left to the fragment.
            cart.RenderErrorState(errorState)
        }
    }
}
