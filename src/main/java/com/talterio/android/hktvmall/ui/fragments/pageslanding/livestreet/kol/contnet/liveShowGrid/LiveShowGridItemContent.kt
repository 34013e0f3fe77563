/*
 * Wraps one grid cell's composable content for the item provider to invoke.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import androidx.compose.runtime.Composable

data class LiveShowGridItemContent(
    val itemContent: @Composable () -> Unit,
)
