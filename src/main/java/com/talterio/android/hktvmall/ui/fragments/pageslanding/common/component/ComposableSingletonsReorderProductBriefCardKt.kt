package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

object `ComposableSingletons$ReorderProductBriefCardKt` {

    // This fills the maximum size, giving a box that covers all available space in a solid
    // colour. The Box has no content. It only paints the background over its bounds.
    val grayPlaceholder: @Composable () -> Unit = {
        Box(Modifier.fillMaxSize().background(Color.Gray))
    }

    /**
     * secondGrayPlaceholder has the same body as grayPlaceholder but keeps its own group key. Merging the two would
     * change the composition identity of whichever call site uses it.
     */
    val secondGrayPlaceholder: @Composable () -> Unit = {
        Box(Modifier.fillMaxSize().background(Color.Gray))
    }
}
