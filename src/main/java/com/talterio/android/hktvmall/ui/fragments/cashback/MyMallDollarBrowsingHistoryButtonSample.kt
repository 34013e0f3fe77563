/*
 * Renders BrowsingHistoryButton alone, with its click bound to the sample handler
 * MyMallDollarBrowsingHistoryButtonSampleClick.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.runtime.Composable

internal val MyMallDollarBrowsingHistoryButtonSample: @Composable () -> Unit = {
    BrowsingHistoryButton(
        onClick = MyMallDollarBrowsingHistoryButtonSampleClick,
    )
}
