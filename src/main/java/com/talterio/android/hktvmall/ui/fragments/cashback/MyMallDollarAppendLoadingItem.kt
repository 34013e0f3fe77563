/*
 * Shows a centred spinner as a lazy list item, in a row that fills the width and is padded by 16
 * dp on every side.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Because this is an extension on LazyItemScope, it is passed as item content rather than called
 * directly.
 */
internal val MyMallDollarAppendLoadingItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // It shows no progress value, so it spins for as long as the item stays composed.
        CircularProgressIndicator()
    }
}
