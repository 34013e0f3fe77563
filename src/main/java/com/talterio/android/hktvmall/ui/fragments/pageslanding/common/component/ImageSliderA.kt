/*
 * Draws a row of image banners from a list. With more than one image it uses an infinite pager and
 * maps each page back into the list with modulo. The pager advances on a timer that restarts
 * whenever the current page or the scroll state changes. Each newly shown page is reported through
 * onImageBannerView. With one image it draws a single static banner, and with none it draws
 * nothing. ImageSliderBanner draws each banner: it loads the URL with Coil and overlays a "page |
 * total" chip that fires the enlarge callback.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.ImageDecoderDecoder
import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.common.HorizontalInfinitePager
import com.talterio.android.hktvmall.ui.compose.common.rememberInfinitePagerState
import java.util.Timer
import kotlin.concurrent.fixedRateTimer
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ImageSliderA(
    images: List<ImageData>,
    onImageBannerView: (index: Int, data: ImageData) -> Unit,
    onImageBannerClick: (index: Int, imageData: ImageData) -> Unit,
    onImageBannerEnlargeClick: (index: Int) -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(16.dp)
) {
    // Banners have a fixed size. The pager's page size adds 16dp to the width, so neighbouring
    // banners keep a gap between them.
    val imageSliderBannerWidth = 316.dp
    val imageSliderBannerHeight = 146.dp
    val scope = rememberCoroutineScope()

    Box(modifier = modifier) {
        if (images.count() > 1) {
            // The page count given is the image count. Every page number the pager hands out is
            // reduced with modulo before indexing images, so any page number maps to an image.
            val pagerState = rememberInfinitePagerState(0) { images.count() }

            // Auto-advance the pager every 8 seconds while the user is not scrolling
            DisposableEffect(pagerState.currentPage, pagerState.isScrollInProgress) {
                // The effect is keyed on the current page and the scroll flag, so it is torn down
                // and rebuilt on each change. No timer exists while scrolling, and after a manual
                // swipe the next advance comes a full 8 seconds later.
                var timer: Timer? = null
                if (pagerState.pageCount > 1 && !pagerState.isScrollInProgress) {
                    // fixedRateTimer runs its body on a background Timer thread. The body
                    // therefore only launches a coroutine in the composition's scope, and that
                    // coroutine drives the pager animation.
                    timer = fixedRateTimer(period = 8000L, initialDelay = 8000L) {
                        scope.launch {
                            // Exceptions here, including cancellation when a user drag interrupts
                            // the animation or the scope ends, are dropped so that the timer keeps
                            // running.
                            try {
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            } catch (e: Exception) {
                                // do nothing
                            }
                        }
                    }
                }

                // The timer is cancelled whenever the keys change or the composable leaves
                // composition, so at most one timer runs at a time.
                onDispose {
                    timer?.cancel()
                }
            }

            // The Unit key keeps one collector for the composable's lifetime. snapshotFlow emits
            // the starting page and then each distinct change, so every landed page is reported,
            // including repeat visits to the same image.
            LaunchedEffect(Unit) {
                snapshotFlow { pagerState.currentPage }.collect { page ->
                    onImageBannerView(page, images[page % images.count()])
                }
            }

            HorizontalInfinitePager(
                state = pagerState,
                modifier = Modifier.fillMaxWidth(),
                contentPadding = contentPadding,
                pageSize = PageSize.Fixed(16.dp + imageSliderBannerWidth),
                beyondBoundsPageCount = 3
            ) { page ->
                val imageIndex = page % images.count()
                // Example with 3 images: page 7 gives imageIndex 1, so the chip shows 2 of 3 and
                // both callbacks receive index 1.
                val imageData = images[imageIndex]
                // Tapping anywhere on the banner reports a banner click. The chip inside carries
                // its own enlarge handler.
                ImageSliderBanner(
                    imageUrl = imageData.url?.let { OCCUtils.getImageLink(it) },
                    pageNumber = imageIndex + 1,
                    totalPageCount = images.count(),
                    onEnlargeClick = { onImageBannerEnlargeClick(imageIndex) },
                    modifier = Modifier
                        .width(imageSliderBannerWidth)
                        .height(imageSliderBannerHeight)
                        .clickableNoRipple { onImageBannerClick(imageIndex, imageData) }
                )
            }
        } else {
            // This branch covers lists of 0 or 1 images. An empty list renders nothing and reports
            // no view.
            val image = images.firstOrNull()
            if (image != null) {
                // The single image is reported as viewed once, at index 0.
                LaunchedEffect(Unit) {
                    onImageBannerView(0, image)
                }
                // There is no pager here to apply contentPadding, so the padding goes directly on
                // the banner.
                ImageSliderBanner(
                    imageUrl = image.url?.let { OCCUtils.getImageLink(it) },
                    pageNumber = 1,
                    totalPageCount = images.count(),
                    onEnlargeClick = { onImageBannerEnlargeClick(0) },
                    modifier = Modifier
                        .padding(contentPadding)
                        .width(imageSliderBannerWidth)
                        .height(imageSliderBannerHeight)
                        .clickableNoRipple { onImageBannerClick(0, image) }
                )
            }
        }
    }
}

/**
 * A null pageNumber or totalPageCount shows as empty text in the chip.
 */
@Composable
fun ImageSliderBanner(
    imageUrl: String?,
    pageNumber: Int?,
    totalPageCount: Int?,
    onEnlargeClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    Box(modifier = modifier) {
        if (imageUrl != null) {
            // A new ImageLoader is built on every recomposition. ImageDecoderDecoder lets Coil
            // decode animated formats through Android's ImageDecoder.
            val imageLoader = ImageLoader.Builder(context)
                .components {
                    add(ImageDecoderDecoder.Factory())
                }
                .build()
            // Crop fills the fixed banner bounds, clipped to 16dp corners. When imageUrl is null
            // no image is drawn, but the chip still appears.
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                imageLoader = imageLoader,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(16.dp)),
                contentScale = ContentScale.Crop
            )
        }

        // Modifier order matters here. The end and bottom margin comes before clickableNoRipple,
        // so the margin is not tappable. The background and inner padding come after it, so the
        // whole tinted chip is the tap target.
        Row(
            modifier = Modifier
                .padding(end = 12.dp, bottom = 12.dp)
                .align(Alignment.BottomEnd)
                .clickableNoRipple { onEnlargeClick() }
                .width(IntrinsicSize.Min)
                .background(
                    Color.Black.copy(alpha = 0.3f),
                    shape = RoundedCornerShape(20.dp)
                )
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Current page, shown at full opacity.
            Text(
                text = pageNumber?.toString() ?: "",
                color = colorResource(R.color.white),
                fontSize = 12.sp,
                lineHeight = 12.sp
            )
            // Thin divider separating the page number from the total.
            VerticalDivider(
                modifier = Modifier
                    .alpha(0.3f)
                    .background(colorResource(R.color.white), shape = RoundedCornerShape(20.dp)),
                thickness = 1.dp
            )
            // Total count, dimmed to 70% opacity.
            Text(
                text = totalPageCount?.toString() ?: "",
                modifier = Modifier.alpha(0.7f),
                color = colorResource(R.color.white),
                fontSize = 12.sp,
                lineHeight = 12.sp
            )
            // A chevron marks the chip as tappable for enlarging.
            Icon(
                painter = painterResource(R.drawable.ic_chevron_right),
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = colorResource(R.color.white)
            )
        }
    }
}
