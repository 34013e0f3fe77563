package com.talterio.android.hktvmall.ui.fragments.cart

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.talterio.android.hktvmall.ui.viewmodel.cart.CartPageError
import s4.a_2

/**
 * Composable body that draws the error state for the cart page.
 */
internal class CartFragmentInitViewsClosure1x14x1x1(private val cart: CartFragmentKt) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Compose skip check: the body runs unless the change bits mark the group unchanged and
        // the composer allows skipping.
        if ((changed and 0x0000000b) != 0x00000002 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -2102139189,
                    changed,
                    -1,
                    "com.talterio.android.hktvmall.ui.fragments.cart.CartFragmentKt.initViews.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CartFragmentKt.kt:941)",
                )
            }
            // Collects the UI state into Compose state, so a change in the error value recomposes
            // this body.
            val errorState: CartPageError? = a_2.c(
                cart.viewModel.uiState,
                null,
                null,
                null,
                composer,
                8,
                7,
            ).value.getOnError()
            // Nothing is drawn while there is no error.
            if (errorState != null) {
                cart.RenderErrorState(errorState, composer, 64)
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Keeps the composer's group position consistent when the body is skipped.
            composer.skipToGroupEnd()
        }
    }
}
