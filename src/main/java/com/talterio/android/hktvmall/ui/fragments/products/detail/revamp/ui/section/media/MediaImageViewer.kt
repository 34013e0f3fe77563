package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.AppAsyncImage

/**
 * Full-screen viewer over the product page: one page per media item, opened at [selectedIndex]
 * (an index not in the list opens the first page). The close icon and the back key call [onClose].
 */
@Composable
fun MediaImageViewer(
    mediaList: List<MediaItem>,
    selectedIndex: Int,
    onClose: () -> Unit,
) {
    BackHandler(onBack = onClose)
    val pagerState = rememberPagerState(
        initialPage = selectedIndex.takeIf { it in mediaList.indices } ?: 0,
        pageCount = { mediaList.size }
    )
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            when (val item = mediaList[page]) {
                is MediaItem.Image -> AppAsyncImage(
                    model = item.url,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit,
                )

                is MediaItem.Video -> AutoPlayVideo(
                    url = item.videoUrl,
                    play = pagerState.currentPage == page,
                    modifier = Modifier.fillMaxSize(),
                    providePlayBackProgress = {},
                )
            }
        }
        Icon(
            painter = painterResource(R.drawable.ic_photo_close_white),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(16.dp)
                .size(32.dp)
                .clickableNoRipple { onClose() },
            tint = Color.Unspecified
        )
        Text(
            text = "${pagerState.currentPage + 1}/${mediaList.size}",
            modifier = Modifier.align(Alignment.BottomCenter).padding(24.dp),
            style = TextStyle(color = Color.White, fontSize = 14.sp)
        )
    }
}
