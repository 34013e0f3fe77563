package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.layout.h
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Holds a fixed title bar whose click handlers are all empty, so tapping search, cart,
 * notification or barcode does nothing here.
 */
object ComposableSingletonsCashbackLandingFragmentKt {
    @JvmField
    var `lambda-1`: @Composable () -> Unit = {
        TitleBar(
            title = "Search for cashback products",
            onSearchClick = {
            },
            onCartClick = {
            },
            onNotificationClick = {
            },
            onBarcodeClick = {
            },
            modifier = Modifier.h()
        )
    }
}
