/*
 * Holds the black back-arrow lambda, with no content description, that WithdrawalLayoutTopAppBar
 * passes as the content of its IconButton.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.talterio.android.hktvmall.R

object ComposableSingletonsWithdrawalCommonComposableKt {

    internal var backArrowIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_gc_arrow_back),
            contentDescription = null,
            tint = Color.Black
        )
    }
}
