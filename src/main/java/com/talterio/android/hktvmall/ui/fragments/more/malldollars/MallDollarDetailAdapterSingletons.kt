/*
 * Keeps one composable lambda that draws the terms text as a rounded, tinted card. Holding it as
 * an object val means the adapter passes the same instance into Compose content each time instead
 * of building a new lambda.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Composable lambdas shared by the mall dollar detail adapter.
internal object MallDollarDetailAdapterSingletons {

    /**
     * Modifier order matters here. The background is applied before the padding, so the rounded
     * 8dp fill covers the full width including the 12dp inset, and the text sits inside that
     * inset.
     */
    val tncTextCard: @Composable () -> Unit = {
        MallDollarDetailsTncText(
            Modifier
                .fillMaxWidth()
                .background(
                    color = Color(0xFFD0F2FF),
                    shape = RoundedCornerShape(8.dp)
                )
                .padding(12.dp)
        )
    }
}
