package com.talterio.android.hktvmall.ui.fragments.cart.error.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R

/**
 * Shown when a broken cart could not be recovered but its items were kept in a custom list;
 * onClick opens the list.
 */
@Composable
fun CartBrokenFallbackSucceed(
    onCsClick: () -> Unit,
    onClick: () -> Unit,
) {
    // No message line is shown: the page has only the title, the go-to-list button and the CS
    // button.
    CartErrorPage(
        title = stringResource(R.string.cart_page_error_fallback_title),
        errorMessage = null,
        actionText = stringResource(R.string.cart_page_error_go_to_my_list),
        onCsClick = onCsClick,
        onActionClick = onClick,
    )
}
