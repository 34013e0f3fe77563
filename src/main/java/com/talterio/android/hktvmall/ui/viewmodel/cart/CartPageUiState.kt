/*
 * Holds the cart page's display state as one immutable value, whose defaults describe an idle page
 * with no cart and no error.
 */
package com.talterio.android.hktvmall.ui.viewmodel.cart

import com.talterio.android.hktvlib.bg.objects.OCCCart

data class CartPageUiState (
    val isLoadCartPage: Boolean = false,
    val occCart: OCCCart? = null,
    val onError: CartPageError? = null,
    val isRecoverCartEver: Boolean = false,
    val isRecoverCartShouldToast: Boolean = false,
    val isShowLongLoadingMessage: Boolean = false,
    val showSwipeToRefresh: Boolean = false,
    val showLoadMoreMayLike: Boolean = false
)
