/*
 * Keeps one composable lambda that draws LoadingLayout filling the whole screen over a tinted
 * background.
 */
package com.talterio.android.hktvmall.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Being an object, its lambda is built once and reused wherever the overlay appears.
 */
public object ComposableSingletonsLoadingOverlay {
    // Full-screen loading layout over a translucent black background
    internal val fullScreenLoadingOverlay: @Composable () -> Unit = {
        LoadingLayout(Modifier.fillMaxSize().background(Color(0x33000000)))
    }
}
