/*
 * Wraps a PlayerView, inflated from a layout resource, as a composable, attaching the given player
 * and black backgrounds when the view is first created.
 */
package com.talterio.android.hktvmall.ui.compose

import android.view.LayoutInflater
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.talterio.android.hktvmall.R

@Composable
fun VideoPlayerView(
    player: Player,
    modifier: Modifier = Modifier
) {
    AndroidView(
        modifier = modifier,
        factory = { context ->
            LayoutInflater.from(context)
                .inflate(R.layout.element_compose_video_player, null)
                .findViewById<PlayerView>(R.id.playerView)!!
                .apply {
                    setPlayer(player)
                    setBackgroundColor(Color.Black.toArgb())
                    // The shutter covers the video surface until the first frame renders, so black
                    // here matches the view background.
                    setShutterBackgroundColor(Color.Black.toArgb())
                    // Keeps the view's width and sets its height from the video's aspect ratio.
                    resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
                }
        }
    )
}
