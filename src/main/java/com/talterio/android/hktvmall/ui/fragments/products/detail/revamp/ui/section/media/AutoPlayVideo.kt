/*
 * Plays a video from a URL in Compose with ExoPlayer shown through a PlayerView, looping forever
 * and starting muted, with an overlay button that toggles sound. The player is built once when the
 * composable first enters composition, so a later url value is not loaded into it. The play and
 * mute state are pushed into that player by an effect whenever they change. The player is released
 * when the composable leaves composition, and play/pause transitions report the current position
 * to the caller.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.R

// 播放video
@Composable
fun AutoPlayVideo(url: String, play: Boolean, modifier: Modifier = Modifier, providePlayBackProgress: (Long) -> Unit) {
    //所有的video组件,默认都静音autoplay
    var isMuted by remember { mutableStateOf(true) }

    val context = LocalContext.current
    val exoPlayer = remember {
        // Decoder fallback lets ExoPlayer try another decoder when the preferred one fails to
        // initialise, and with extension mode off only the built-in renderers are used.
        SimpleExoPlayer.Builder(context, DefaultRenderersFactory(context).apply {
            // 启用解码器回退
            setEnableDecoderFallback(true)

            // 不使用Extension渲染器
            setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)
        }).build().apply {
            setMediaItem(MediaItem.fromUri(url))
            // Repeat-all with a single item restarts this one video each time it ends.
            repeatMode = Player.REPEAT_MODE_ALL
            prepare()
            playWhenReady = play
            // isMuted is true on the first composition, so the player always starts at volume 0.
            volume = if (isMuted) 0f else 1f
        }
    }

    val listener by lazy {
        object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                val currentPosition = exoPlayer.currentPosition
                if (isPlaying) {
                    LogUtils.d("AutoPlayVideo", "Now playing at: $currentPosition")
                } else {
                    LogUtils.d("AutoPlayVideo", "Paused at: $currentPosition")
                }
                // currentPosition is in milliseconds, so pausing 12 seconds in calls
                // providePlayBackProgress(12000).
                providePlayBackProgress.invoke(currentPosition)
            }
            override fun onPlaybackStateChanged(playbackState: Int) {
                LogUtils.d("AutoPlayVideo", "playbackState=$playbackState (1=IDLE,2=BUFFERING,3=READY,4=ENDED)")
            }
            override fun onPlayerError(error: PlaybackException) {
                // 打印详细错误信息
                LogUtils.e("AutoPlayVideo", "Playback error: ${error.message}", error)
            }
        }
    }

    // Keyed on play and isMuted, so the effect runs again after each change and copies both values
    // onto the player; muted maps to volume 0 and unmuted to full volume 1.
    LaunchedEffect(play, isMuted) {
        exoPlayer.addListener(listener)
        exoPlayer.playWhenReady = play
        exoPlayer.volume = if (isMuted) 0f else 1f
    }

    //退出composable的时候会触发onDispose
    DisposableEffect(Unit) {
        // The Unit key means this is set up once, and its dispose step runs only when the
        // composable leaves composition; the released player cannot be used again.
        onDispose {
            exoPlayer.removeListener(listener)
            exoPlayer.release()
        }
    }

    Box(modifier = modifier) {
        // Video UI
        AndroidView(
            factory = { ctx ->
                 PlayerView(ctx).apply {
                    // The remembered player is attached here, and with the controller hidden, the
                    // mute button is the only control.
                    player = exoPlayer
                    // Hide the controller UI
                    useController = false
                }
            },
            modifier = Modifier.fillMaxSize()
        )

        // Mute/Unmute Button
        IconButton(
            onClick = {
                isMuted = !isMuted
            },
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(8.dp)
                .background(
                    color = Color.Black.copy(alpha = 0.4f),
                    shape = RoundedCornerShape(50)
                )
        ) {
            // The drawable follows isMuted, so it changes on the recomposition that each tap
            // triggers.
            Icon(
                painter = painterResource(
                    id = if (isMuted) R.drawable.ic_pdp_revamp_carousel_mute else R.drawable.ic_live_show_unmuted
                ),
                contentDescription = "Mute",
                tint = Color.White
            )
        }
    }
}

@Composable
private fun SawAutoPlayVideo() {
    // With play set to false, playWhenReady stays false and the video does not start.
    AutoPlayVideo(url = "", play = false) {}
}
