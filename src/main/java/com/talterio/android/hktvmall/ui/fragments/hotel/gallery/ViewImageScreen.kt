/*
 * Shows a full-screen, swipeable gallery of image URLs with pinch zoom, a top bar that can be
 * hidden and a thumbnail strip. ViewImageScreen owns all state: the pager's current page is copied
 * into selectedItemIndex, and each change of that index resets the shared zoom and scrolls the
 * thumbnail row. EnlargeableImage only draws one page with the scale and offset it is given, and
 * reports taps and transform gestures upward. GalleryMiniImageSlider and ImageSliderItem draw the
 * strip and report thumbnail taps, which move the pager rather than the index directly.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.theme.AppTheme
import kotlinx.coroutines.launch

@Composable
fun ViewImageScreen(
    title: String,
    imageList: List<String>,
    initialImage: Int,
    onNavigationAction: (action: ViewImageAction) -> Unit
) {
    // horizontal padding of the thumbnail row, so the selected thumbnail can sit in the middle
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp / 2 - 40.dp
    // Starts at initialImage and afterwards is written only by the pager effect below, so the
    // pager decides which image is selected.
    var selectedItemIndex = remember { mutableIntStateOf(initialImage) }
    var shouldShowAppBar = remember { mutableStateOf(true) }
    // A single scale and offset pair is shared by every page rather than kept per page; both
    // holders are handed to ViewImageZoomOrTurnPage, and 1f with a zero offset means unzoomed.
    var imageScale = remember { mutableFloatStateOf(1f) }
    var imageOffset = remember { mutableStateOf(Offset(0f, 0f)) }
    // Seeded with the starting index so the strip is already positioned on the first frame, before
    // the index effect scrolls it.
    val listState = rememberLazyListState(selectedItemIndex.intValue)
    val scope = rememberCoroutineScope()
    val pagerState = rememberPagerState(initialPage = initialImage, pageCount = { imageList.size })

    // Keyed on the index, so it reruns only when the page really changes: the previous page's zoom
    // is cleared, then the strip jumps without animation so the new thumbnail sits at the start of
    // the padded area.
    LaunchedEffect(selectedItemIndex.intValue) {
        imageScale.value = 1f
        imageOffset.value = Offset(0f, 0f)
        listState.scrollToItem(selectedItemIndex.intValue)
    }

    // Reruns on every scale change and snaps anything below 1f back to 1f, so a pinch can enlarge
    // the image but not shrink it under its fitted size.
    LaunchedEffect(imageScale.value) {
        if (imageScale.value < 1f) imageScale.value = 1f
    }

    // A page change lands here whether it came from a swipe or a thumbnail tap, and it then drives
    // the index effect above.
    LaunchedEffect(pagerState.currentPage) {
        selectedItemIndex.intValue = pagerState.currentPage
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF000000))
    ) {
        // Keeping one page composed on each side lets neighbouring images start loading before
        // they are swiped in; every composed page receives the same scale and offset.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            beyondViewportPageCount = 1
        ) { index ->
            EnlargeableImage(
                image = imageList[index],
                scale = imageScale.value,
                offset = imageOffset.value,
                onImageTap = remember { ViewImageToggleAppBar(shouldShowAppBar) },
                onImageZoom = ViewImageZoomOrTurnPage(
                    pagerState,
                    imageList,
                    scope,
                    imageScale,
                    imageOffset
                ),
                modifier = Modifier.align(alignment = Alignment.Center)
            )
        }

        // One flag hides the app bar and the thumbnail strip together.
        if (shouldShowAppBar.value) {
            Box(
                modifier = Modifier
                    .background(AppColor.backgroundWhite.copy(alpha = 0.05f))
                    .statusBarsPadding()
                    .align(alignment = Alignment.TopCenter)
                    .wrapContentSize()
            ) {
                GalleryTopAppBar(
                    title = title,
                    backgroundColor = AppColor.backgroundWhite,
                    onNavigateBack = { onNavigationAction(ViewImageAction.NavigateBack.INSTANCE) }
                )
            }

            // The padding on each side is half the screen width minus 40dp, which is half of a
            // selected 80dp slot. On a 360dp screen it is 140dp, so a selected item scrolled to
            // the start spans 140–220dp and is centred on 180dp.
            GalleryMiniImageSlider(
                contentPadding = screenWidth,
                listState = listState,
                imageList = imageList,
                selectedItemIndex = selectedItemIndex.intValue,
                onImageSelected = { scope.launch(block = ViewImageScrollToPage(pagerState, it)) },
                modifier = Modifier.align(alignment = Alignment.BottomCenter)
            )
        }
    }
}

/**
 * Renders one page and forwards gestures; it holds no state, so a zoom appears only after the
 * caller updates scale and offset.
 */
@Composable
internal fun EnlargeableImage(
    image: String,
    scale: Float,
    offset: Offset,
    onImageTap: () -> Unit,
    onImageZoom: (pan: Offset, zoom: Float) -> Unit,
    modifier: Modifier = Modifier
) {
    val mod = modifier.fillMaxSize()

    Box(
        modifier = mod.pointerInput(Unit) {
            // A plain tap stays within touch slop, so the inner transform detector leaves it
            // unconsumed and this outer detector receives it.
            detectTapGestures(onTap = EnlargeableImageTap(onImageTap))
        }
    ) {
        AsyncImage(
            model = image,
            contentDescription = null,
            placeholder = ColorPainter(Color(0xFF000000)),
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // This input modifier comes before graphicsLayer, so its hit area and the
                    // gesture deltas it reports are not scaled or moved with the image.
                    detectTransformGestures(onGesture = EnlargeableImageTransformGesture(onImageZoom))
                }
                .graphicsLayer(
                    scaleX = scale,
                    scaleY = scale,
                    translationX = offset.x,
                    translationY = offset.y
                )
                .align(alignment = Alignment.Center)
        )
    }
}

@Composable
internal fun GalleryMiniImageSlider(
    contentPadding: Dp,
    listState: LazyListState,
    imageList: List<String>,
    selectedItemIndex: Int,
    onImageSelected: (index: Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // The row is 80dp high to match each item's slot height.
    LazyRow(
        state = listState,
        contentPadding = PaddingValues(horizontal = contentPadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = modifier
            .height(80.dp)
            .fillMaxWidth()
    ) {
        // One item per image; GalleryMiniImageSliderItem receives the list, the selected index and
        // the callback to build each item.
        items(
            imageList.size,
            itemContent = GalleryMiniImageSliderItem(imageList, selectedItemIndex, onImageSelected)
        )
    }
}

@Composable
internal fun ImageSliderItem(
    image: String,
    isSelected: Boolean,
    onImageClicked: () -> Unit
) {
    Box(
        modifier = Modifier
            .height(80.dp)
            .width(if (!isSelected) 48.dp else 80.dp)
    ) {
        // Drawn first, the 56dp frame sits behind the 48dp thumbnail and shows as a 4dp ring on
        // each side, (56 − 48) / 2.
        if (isSelected) {
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .border(1.dp, AppColor.backgroundWhite, shape = RoundedCornerShape(12.dp))
                    .background(Color(0xFF000000))
                    .align(alignment = Alignment.Center)
            )
        }

        AsyncImage(
            model = image,
            contentDescription = null,
            placeholder = ColorPainter(Color(0xFF000000)),
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .clickableNoRipple(onClick = { onImageClicked() })
                .size(48.dp)
                .clip(RoundedCornerShape(8.dp))
                .align(alignment = Alignment.Center)
        )
    }
}

@Composable
@Preview
private fun ViewImageScreenPreview() {
    AppTheme {
    }
}
