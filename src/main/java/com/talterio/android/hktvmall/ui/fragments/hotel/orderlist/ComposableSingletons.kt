package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shared composable lambdas of the hotel order list screen.
 */
internal object `ComposableSingletons$HotelOrderListScreenKt` {
    // List item holding a 4dp vertical spacer.
    var `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(4.dp))
    }
}
