package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.talterio.android.hktvmall.bg.utils.zone.LandingZone
import com.talterio.android.hktvmall.ui.compose.VideoPlayerView
import java.text.DecimalFormat
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

// SliderSkus lays out the sku images in a row and reports clicks and scroll changes.
// It uses these members declared elsewhere in the file:
// private fun ImageOnlySku(url: String, onClick: () -> Unit)
// private fun <T> SkusRow(list: List<T>, header: () -> Unit, onScrollStateChanged: (Int) -> Unit, modifier: Modifier, itemContent: @Composable (T) -> Unit)
@Composable
internal fun SliderSkus(
    list: List<ImageData>,
    onProductClick: (ImageData) -> Unit,
    onScrollStateChanged: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Nothing to show without skus
    if (list.isEmpty()) return
    // The header takes the shared LiveAndImageSliderSliderSkusClosure2 instead of a new lambda
    // each time.
    SkusRow(
        modifier = modifier,
        list = list,
        header = LiveAndImageSliderSliderSkusClosure2,
        onScrollStateChanged = onScrollStateChanged,
    ) { sku ->
        val imageUrl = sku.url.orEmpty()
        // A sku with a null url still gets a tile, using an empty string as its image url.
        ImageOnlySku(
            url = imageUrl,
            onClick = remember(sku, onProductClick) {
                // Remembered per sku and onProductClick, so the same click lambda is reused across
                // recompositions and is rebuilt only when either key changes.
                LiveAndImageSliderSliderSkusClosure3x1x1(sku, onProductClick)
            },
        )
    }
}

internal fun VideoPlayerContent(
    isCurrentPage: Boolean,
    videoUrl: String,
    thumbnailUrl: String,
    playWhenReady: Boolean,
    isPauseProgress: Boolean,
    playerVolume: Float,
    modifier: Modifier = Modifier,
    onVideoProgressChanged: (Long) -> Unit = LiveAndImageSliderVideoPlayerContentClosure
) {
    val context = LocalContext.current
    var lifeCycleObserverState by remember { mutableIntStateOf(0) }
    var isPlayerInitialized by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // Keyed on context and videoUrl, so a slot recomposed with another URL builds a player for it.
    val player = remember(context, videoUrl) {
        ExoPlayer.Builder(context)
            .u()
            .apply {
                i0(MediaItem.c(videoUrl))
                a()
            }
    }

    // Runs again only when playerVolume or the player changes, so recomposing with the same volume
    // makes no player call.
    LaunchedEffect(player, playerVolume) {
        player.g1(playerVolume)
    }

    // On leaving the page the position is reset to 0, so coming back starts the video from the
    // beginning.
    LaunchedEffect(isCurrentPage) {
        if (!isCurrentPage) {
            player.O(0L)
        }
    }

    // All keys are needed. The player starts only when playWhenReady is true and progress is not
    // paused; every other case pauses it. A new player gets the same state.
    LaunchedEffect(player, playWhenReady, isPauseProgress) {
        player.p(playWhenReady)
        if (playWhenReady && !isPauseProgress) {
            player.f()
        } else {
            player.pause()
        }
    }

    // Keyed on player, so each player is cleaned up once, when it is replaced or the composable
    // leaves, and not on each recomposition.
    DisposableEffect(player) {
        LiveAndImageSliderVideoPlayerContentInvokeInlinedOnDisposeClosure5x1(player)
    }

    // Keyed on isCurrentPage as well as player, so the progress job is cancelled and started again
    // when the page changes, and only one job exists at a time.
    DisposableEffect(player, isCurrentPage) {
        // Reports the playback progress while the effect is active
        val job = CoroutineScope(Dispatchers.Default).launch(
            block = LiveAndImageSliderVideoPlayerContentJobClosure6x1(player, onVideoProgressChanged)
        )

        LiveAndImageSliderVideoPlayerContentInvokeInlinedOnDisposeClosure6x1(job)
    }

    // The listener is added once per player and handed to the dispose step with the player, so
    // that step can take it off again.
    DisposableEffect(player) {
        val previousPlaybackPosition = AtomicReference<Long?>()

        val playerListener = LiveAndImageSliderVideoPlayerContentListenerClosure7x1(onVideoProgressChanged)

        player.k(playerListener)

        LiveAndImageSliderVideoPlayerContentInvokeInlinedOnDisposeClosure7x1(
            previousPlaybackPosition,
            player,
            playerListener
        )
    }

    Box(modifier = modifier) {
        VideoPlayerView(player)

        // The thumbnail covers the video until playback is both wanted and actually running, so no
        // blank frame shows while it loads.
        if (!playWhenReady || !player.isPlaying) {
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(thumbnailUrl)
                    .build(),
                contentDescription = null,
                modifier = Modifier.matchParentSize(),
                contentScale = ContentScale.Crop
            )
        }
    }

}


//
// End: VideoPlayerContent
////////////////////////////////////////////////////////////////////////////////////////////////////

internal fun getDefaultHeroSliderThemeColor(pageCode: String): Color {
    return if (pageCode == LandingZone.BEAUTYNHEALTH.zoneInfo.pageCode) {
        Color(0xFFFC5585)
    } else if (pageCode == LandingZone.FASHION.zoneInfo.pageCode) {
        Color(0xFFCE4E13)
    } else if (pageCode == LandingZone.FINANCE.zoneInfo.pageCode) {
        Color(0xFF8F171F)
    } else {
        Color.Black
    }
}


/**
 * Up to two decimals with trailing zeros dropped, e.g. 3.456 gives "3.46" and 2.0 gives "2".
 */
private fun Double.toDecimalFormatString(): String {
    return DecimalFormat("#.##").format(this)
}
