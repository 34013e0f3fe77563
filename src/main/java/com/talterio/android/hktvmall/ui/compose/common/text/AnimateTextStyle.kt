/*
 * Produces a text style that eases between targets: a remembered fraction runs from 0 to 1, and
 * each composition blends the remembered start and end styles by that fraction.
 */
package com.talterio.android.hktvmall.ui.compose.common.text

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.lerp

/**
 * Animates a [TextStyle] to [targetValue]: each change interpolates (by [lerp]) from the style
 * shown at that moment to the new target over [animationSpec].
 */
@Composable
internal fun animateTextStyleAsState(
    targetValue: TextStyle,
    animationSpec: AnimationSpec<Float> = spring(),
): State<TextStyle> {
    val fraction = remember { Animatable(1f) }
    var start by remember { mutableStateOf(targetValue) }
    var end by remember { mutableStateOf(targetValue) }
    val current = lerp(start, end, fraction.value)
    LaunchedEffect(targetValue) {
        if (targetValue != end) {
            // The style visible mid-animation becomes the new start, so a target change during an
            // animation carries on from where it is instead of jumping. For example, at fraction
            // 0.4 the new start is 40% of the way to the old end.
            start = lerp(start, end, fraction.value)
            end = targetValue
            fraction.snapTo(0f)
            fraction.animateTo(1f, animationSpec)
        }
    }
    return rememberUpdatedState(current)
}
