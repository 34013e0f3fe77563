/*
 * Converts Insets into Compose PaddingValues, mapping left to start and right to end, each side
 * passed through toDp.
 */
@file:JvmName("EdgeToEdgeUtilsKt")

package com.talterio.android.hktvmall.ui.utils.system

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.core.graphics.Insets
import com.talterio.android.hktvmall.ui.compose.common.toDp

@Composable
fun Insets.asPaddingValues() = PaddingValues(
    start = left.toDp(),
    top = top.toDp(),
    end = right.toDp(),
    bottom = bottom.toDp()
)
