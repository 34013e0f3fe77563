/*
 * Renders one carousel media item as a composable function object. Images load through
 * AppAsyncImage and report clicks directly. A video plays only when currentPage equals realIndex
 * and otherwise shows its thumbnail. For videos, a shared AtomicReference is written by the
 * TargetPositionUpdater handed to AutoPlayVideo and read by VideoClickAction, so a click reports
 * the clicked item with the last stored position. When showFrame is set, a mask image is drawn
 * over the content.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

import android.content.Context

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import coil.request.ImageRequest

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImage

import java.util.concurrent.atomic.AtomicReference

internal class MediaItemContent(
    private val item: MediaItem,
    private val context: Context,
    private val onMediaClicked: (MediaItem) -> Unit,
    private val showFrame: Boolean,
    private val maskImageRes: Int?,
    private val realIndex: Int,
    private val currentPage: State<Int>,
    private val modifier: Modifier,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (item) {
            is MediaItem.Image -> {
                // Placeholder and error use the same drawable, so loading and a failed load look
                // alike.
                val imageRequest = ImageRequest.Builder(context).data(item.url).placeholder(R.drawable.ic_hktv_placeholder_square).error(R.drawable.ic_hktv_placeholder_square).build()
                // Keyed on onMediaClicked and item, so the click lambda is rebuilt only when
                // either changes.
                val onClick = remember(onMediaClicked, item) { { onMediaClicked(item) } }
                AppAsyncImage(
                    model = imageRequest,
                    modifier = Modifier.fillMaxSize().clickableNoRipple(onClick = onClick),
                    contentScale = ContentScale.Fit,
                )
            }

            is MediaItem.Video -> {
                // Starts empty, so a click before any position is stored reports targetPosition as
                // null.
                val targetPos = AtomicReference<Long?>()
                Box(modifier = Modifier.fillMaxSize().clickableNoRipple(onClick = VideoClickAction(onMediaClicked, item, targetPos))) {
                    // Only the current page plays its video; other pages show the thumbnail
                    if (currentPage.value == realIndex) {
                        AutoPlayVideo(item.videoUrl, true, Modifier.fillMaxSize(), TargetPositionUpdater(targetPos))
                    } else {
                        // Loads the thumbnail URL, not the video URL, with the same placeholder
                        // and error drawable as images.
                        val imageRequest2 = ImageRequest.Builder(context).data(item.thumbnailUrl).placeholder(R.drawable.ic_hktv_placeholder_square).error(R.drawable.ic_hktv_placeholder_square).build()
                        AppAsyncImage(
                            model = imageRequest2,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Fit,
                        )
                    }
                }
            }
        }
        // The mask appears only when showFrame is true and maskImageRes is non-null; the local
        // copy allows the null check to smart-cast.
        if (showFrame) {
            val maskImageRes = maskImageRes
            if (maskImageRes != null) {
                // Only the mask uses the caller's modifier; the media content above always starts
                // from a fresh Modifier.
                Image(
                    painter = painterResource(maskImageRes),
                    contentDescription = null,
                    modifier = modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
}
