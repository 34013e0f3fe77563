/*
 * Wraps Lottie's Compose API by loading the composition from the spec and driving its progress
 * with animateLottieCompositionAsState. For a finite iteration count it also calls onFinish once
 * progress reaches the end. When isPlaying is false, it draws a fixed early frame instead.
 */
package com.talterio.android.hktvmall.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun AppLottieAnimation(
    spec: LottieCompositionSpec,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    alignment: Alignment = Alignment.Center,
    iterations: Int = LottieConstants.IterateForever,
    isPlaying: Boolean = true,
    onFinish: () -> Unit = {}
) {
    val lottieComposition = rememberLottieComposition(spec)
    val animationProgress = animateLottieCompositionAsState(
        composition = lottieComposition.value,
        isPlaying = isPlaying,
        iterations = iterations
    )
    // A finite animation reports completion once its progress reaches the end
    if (iterations != LottieConstants.IterateForever) {
        // Keyed on Unit, this starts once and keeps the onFinish captured then. snapshotFlow emits
        // only on change, so progress resting at 1f calls it once.
        LaunchedEffect(key1 = Unit) {
            snapshotFlow { animationProgress.value }.collect {
                if (it == 1f) onFinish()
            }
        }
    }
    // When paused, progress is that of frame 1, e.g. 0.01 for frames 0 to 100, or 1f before the
    // composition loads.
    LottieAnimation(
        composition = lottieComposition.value,
        progress = {
            if (isPlaying) animationProgress.value
            else lottieComposition.value?.getProgressForFrame(1f) ?: 1f
        },
        modifier = modifier,
        alignment = alignment,
        contentScale = contentScale
    )
}
