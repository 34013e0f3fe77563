/*
 * Holds two composable lambdas for previewing a bottom-sheet handle. The first draws
 * BottomSheetHandle with a shape rounded only at the top. The second places that same lambda
 * inside a white Surface so the handle shows against a light background.
 */
package com.talterio.android.hktvmall.ui.views.hktv.bottomsheet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Composable 单例，保存 BottomSheetHandle 预览所用的内容
 */
object `ComposableSingletons$BottomSheetHandleKt` {
    internal val handlePreview: @Composable () -> Unit = {
        val cornerRadius = 36.dp
        BottomSheetHandle(
            RoundedCornerShape(topStart = cornerRadius, topEnd = cornerRadius),
            Modifier.padding(16.dp).fillMaxWidth().height(cornerRadius)
        )
    }

    internal val handleOnWhiteSurface: @Composable () -> Unit = {
        Surface(color = Color.White, content = handlePreview)
    }
}
