/*
 * Closed set of screen events: going back, adding to cart by an optional paylink, and sharing.
 */
package com.talterio.android.hktvmall.ui.fragments.liveStreet

sealed interface LiveDetailsScreenEvent {
        data object BackClick : LiveDetailsScreenEvent
        data class AddToCart(val productPaylink: String?) : LiveDetailsScreenEvent
        data object Share : LiveDetailsScreenEvent
    }
