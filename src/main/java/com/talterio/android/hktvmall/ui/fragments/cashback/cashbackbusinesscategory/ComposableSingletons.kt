package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackbusinesscategory

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

// List item that leaves blank space of 70% of the screen height.
internal val bottomSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height((LocalConfiguration.current.screenHeightDp * 0.7).dp))
}
