/*
 * Supplies one shared snackbar renderer for the cashback withdrawal screen, drawing the host's
 * SnackbarData as a Material3 Snackbar.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Colours and the 8dp rounded shape are fixed, so only the message and action come from
 * snackbarData; the 12dp padding keeps the bar off the edges.
 */
internal val snackbarLambda: @Composable (SnackbarData) -> Unit = { snackbarData ->
    val snackbarBackgroundColor = Color(0xFF404040)
    val snackbarContentColor = Color(0xFFFFFFFF)
    val snackbarShape = RoundedCornerShape(8.dp)
    Snackbar(
        snackbarData = snackbarData,
        modifier = Modifier.padding(12.dp),
        shape = snackbarShape,
        containerColor = snackbarBackgroundColor,
        contentColor = snackbarContentColor,
    )
}
