package com.talterio.android.hktvmall.ui.views.hktv

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Dimmed layer over the content: fades in and out with [visible], and a tap on it calls
 * [onDismiss]. Once fully faded it is removed, so taps reach what lies below again.
 */
@Composable
fun Scrim(
    color: Color,
    onDismiss: () -> Unit,
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    // The fade lasts 200 ms. The animated alpha multiplies the colour's own alpha, so a colour at
    // half alpha never gets darker than half.
    val alpha by animateFloatAsState(if (visible) 1f else 0f, tween(200), label = "scrim_alpha")
    // At alpha 0 nothing is composed, so no pointerInput catches taps. While it is still fading
    // out, taps are still caught.
    if (alpha <= 0f) return
    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(onDismiss) { detectTapGestures(onTap = { onDismiss() }) }
            .background(color.copy(alpha = color.alpha * alpha))
    )
}
