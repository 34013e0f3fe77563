package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Snackbar content used by the edit FPS account screen
internal val editFpsAccountSnackbar: @Composable (SnackbarData) -> Unit = { snackbarData ->
    Snackbar(
        snackbarData = snackbarData,
        modifier = Modifier.padding(12.dp),
        actionOnNewLine = false,
        shape = RoundedCornerShape(8.dp),
        containerColor = Color(4282400832),
        contentColor = Color(4294967295),
    )
}
