/*
 * Renders one grid cell's media, showing a live video view only when a player, a non-empty URL and
 * the playing flag are all present, and a still image otherwise.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.VideoPlayerView
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImage

import com.google.android.exoplayer2.ExoPlayer

@Composable
fun LiveShowGridPlayerView(
    livePlayer: ExoPlayer?,
    modifier: Modifier = Modifier,
    placeholderImage: String?,
    isPlaying: Boolean,
    videoUrl: String?,
) {
    // Show the video while playing, otherwise the placeholder image
    if (!videoUrl.isNullOrEmpty() && livePlayer != null && isPlaying) {
        // The videoUrl only gates this branch and is not passed on, so the player must already
        // hold its media.
        VideoPlayerView(
            livePlayer,
            modifier,
        )
    } else {
        // The same default drawable shows while loading and on failure, and FillBounds stretches
        // the image to the cell without keeping its aspect ratio.
        AppAsyncImage(
            model = OCCUtils.getImageLink(placeholderImage),
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.FillBounds,
            placeholder = painterResource(R.drawable.ic_live_street_grid_player_default_placeholder),
            error = painterResource(R.drawable.ic_live_street_grid_player_default_placeholder),
        )
    }
}
