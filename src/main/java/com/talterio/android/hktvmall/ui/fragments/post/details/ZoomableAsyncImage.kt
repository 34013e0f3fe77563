/*
 * Shows a remote image through Coil that a double tap toggles between normal size and twice its
 * size, while a single tap is passed to the caller. Scale and offset are kept in remembered state,
 * applied to the whole Box through a graphics layer, and each new scale is reported through
 * onScaleChanged.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

import android.annotation.SuppressLint
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.input.pointer.pointerInput
import coil.ImageLoader
import coil.compose.AsyncImage

@SuppressLint("ReturnFromAwaitPointerEventScope")
@Composable
fun ZoomableAsyncImage(
    modifier: Modifier = Modifier,
    imageLoader: ImageLoader,
    url: String,
    maxScale: Float = 5f,
    onScaleChanged: (Float) -> Unit,
    onTap: () -> Unit
) {
    // The shown code only ever sets the scale to 1f or 2f, starting at 1f.
    var scale by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }

    val gestureModifier = modifier
        .fillMaxWidth()
        .pointerInput(Unit) {
            // Keyed on Unit, so the detector is not restarted on recomposition; the handlers still
            // read the current scale through its state.
            detectTapGestures(
                // Double tap toggles between normal and 2x zoom
                onDoubleTap = {
                    scale = if (scale == 1f) 2f else 1f
                    offset = Offset.Zero
                    onScaleChanged(scale)
                },
                onTap = { onTap() }
            )
        }
        .graphicsLayer {
            // Scaling happens around the layer's default centre origin, so zooming keeps the
            // middle of the image in place.
            scaleX = scale
            scaleY = scale
            translationX = offset.x
            translationY = offset.y
        }

    Box(
        modifier = gestureModifier
    ) {
        // After one double tap the scale is 2f, so Crop fills the bounds; a second double tap
        // returns to 1f and Fit.
        val contentScale = if (scale == 1f)
            ContentScale.Fit
        else ContentScale.Crop

        AsyncImage(
            model = url,
            contentDescription = null,
            imageLoader = imageLoader,
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxSize(),
            contentScale = contentScale
        )
    }
}
