package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.talterio.android.hktvmall.bg.utils.CacheVideoUtils
import com.talterio.android.hktvmall.ui.compose.VideoPlayerView
import com.talterio.android.hktvmall.ui.compose.boxShadow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import rc.f1_2
import rc.n1_2
import rc.s0_2

@Composable
private fun LiveView(
    context: Context,
    livePlayer: n1_2?,
    uriToPlay: Uri?,
    isClip: Boolean,
    placeholderImage: String,
    modifier: Modifier = Modifier,
    initialPosition: Long = 0L,
    playWhenReady: Boolean,
    onVideoProgressChanged: (n1_2?) -> Unit = LiveAndImageSliderLiveViewClosure,
    onPlaybackCompleted: () -> Unit = LiveAndImageSliderLiveViewClosure2,
    repeat: Boolean = false
) {
    var playerListener by remember { mutableStateOf<f1_2.a_2?>(null) }
    // Keyed on player, URI and clip flag, so a change to any of them reloads the source; the else
    // branch stops and releases the player when either the player or the URI is null.
    LaunchedEffect(key1 = livePlayer, uriToPlay, isClip) {
        if (livePlayer != null && uriToPlay != null) {
            // Detaches the listener added on an earlier run before a new one is attached, so a
            // reload never leaves two completion listeners on the same player.
            playerListener?.let { listener ->
                livePlayer.m(listener)
            }
            if (isClip) {
                // Clips read through the shared video cache; live streams in the else branch use a
                // plain factory and skip the cache.
                val dataSourceFactory = oe.l0_2.i0(
                    context,
                    "ExampleShopApp"
                ).let { me.u_2(it) }.let { me.s(context, it) }

                // flag 2: ignore the cache on error
                val cacheDataSourceFactory = ne.d_2(
                    CacheVideoUtils.getInstance().cache,
                    dataSourceFactory,
                    2
                )

                val mediaSource = HlsMediaSource.Factory(cacheDataSourceFactory)
                    .b(s0_2.b(uriToPlay))
                // The listener is kept in state so that the next run of this effect can remove
                // exactly this instance.
                playerListener = LiveAndImageSliderLiveViewListenerClosure3x1(onPlaybackCompleted)
                playerListener?.let { listener ->
                    livePlayer.k(listener)
                }
                livePlayer.X(mediaSource)
                // repeat mode off
                livePlayer.V(0)
                livePlayer.a()
            } else {
                val mediaSource = HlsMediaSource.Factory(me.u_2())
                    .b(s0_2.b(uriToPlay))
                livePlayer.X(mediaSource)
                livePlayer.p(true)
                // The seek happens after the source is set, so initialPosition applies to the new
                // media rather than to the old one.
                livePlayer.O(initialPosition)
                // repeat mode: 2 = repeat all, 0 = off
                livePlayer.V(if (repeat) 2 else 0)
                livePlayer.a()
            }
        } else {
            livePlayer?.stop()
            livePlayer?.h()
        }
    }

    // Kept separate from the loading effect so that toggling playWhenReady only pauses or resumes
    // and never reloads the stream.
    LaunchedEffect(key1 = livePlayer, playWhenReady) {
        livePlayer ?: return@LaunchedEffect
        // playback state 4: ended
        if (playWhenReady && livePlayer.T() == 4) {
            // Resuming a player that has already ended rewinds it to the start; without this the
            // play request would show nothing.
            livePlayer.O(0L)
        }
        livePlayer.p(playWhenReady)
    }

    DisposableEffect(
        key1 = livePlayer
    ) {
        // The progress job runs on Main for as long as this player instance is in use, and the
        // dispose closure cancels it when the player changes or the view leaves.
        val progressJob =
            CoroutineScope(Dispatchers.Main).launch(
                block = LiveAndImageSliderLiveViewJobClosure5x1(livePlayer, onVideoProgressChanged)
            )
        LiveAndImageSliderLiveViewInvokeInlinedOnDisposeClosure5x1(progressJob)
    }

    if (uriToPlay != null && livePlayer != null) {
        // The placeholder image stays on screen until the player is actually playing, which covers
        // buffering, pauses and the end of playback.
        if (livePlayer.isPlaying) {
            VideoPlayerView(
                livePlayer,
                modifier
            )
        } else {
            AsyncImage(
                model = placeholderImage,
                contentDescription = null,
                placeholder = ColorPainter(
                    Color(0xFFF7F7F7)
                ),
                modifier = modifier,
                contentScale = ContentScale.FillBounds
            )
        }
    } else {
        AsyncImage(
            model = placeholderImage,
            placeholder = ColorPainter(Color(0xFFF7F7F7)),
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.FillBounds
        )
    }
}

@Composable
private fun OvalOverlayBox(
    color: Color,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.then(
            // blur is only available from API 31, older versions fall back to a shadow
            if (Build.VERSION.SDK_INT >= 31) {
                Modifier
                    .blur(100.dp, BlurredEdgeTreatment.Unbounded)
                    .background(color, CircleShape)
            } else {
                Modifier.boxShadow(
                    color,
                    100.dp,
                    50.dp,
                    DpOffset(0.dp, 50.dp),
                    CircleShape
                )
            }
        )
    )
}
