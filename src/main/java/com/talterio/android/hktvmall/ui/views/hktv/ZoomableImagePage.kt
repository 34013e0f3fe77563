/*
 * Composable content for one page of a zoomable image pager. It first launches a block that
 * records the page's canvas size in imageStateList. Once that entry exists, it loads the page's
 * image with Coil and stores the intrinsic and fitted sizes when loading succeeds. With zoom
 * enabled, a graphics layer draws the entry's scale and offset, and the tap and pinch-and-pan
 * handlers write new values back to the same map. Because that map is snapshot state, each write
 * recomposes the page with the new transform.
 */
package com.talterio.android.hktvmall.ui.views.hktv

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import coil.compose.AsyncImage
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.size.Scale
import kotlin.math.roundToInt

/**
 * Content of one pager page, drawn inside a box scope; it reads and writes the shared per-page
 * ImageState held in imageStateList at this page's index.
 */
internal class ZoomableImagePage(
    private val index: Int,
    private val imageStateList: SnapshotStateMap<Int, ImageState>,
    private val zoomEnabled: Boolean,
    private val onTap: () -> Unit,
    private val pagerState: PagerState,
    private val images: List<String>,
) : @Composable (BoxWithConstraintsScope) -> Unit {

    /**
     * Implementing a composable function type lets an instance be passed wherever content with a
     * BoxWithConstraintsScope receiver is expected.
     */
    @Composable
    override fun invoke(boxScope: BoxWithConstraintsScope) {
        // maxWidth and maxHeight are the page's constraint limits in dp; the size block turns them
        // into the canvas size in pixels.
        val width = boxScope.maxWidth
        val height = boxScope.maxHeight
        val density = LocalDensity.current
        // The size effect is rebuilt when the width, height, page index or density changes, so
        // it never captures a stale canvas size.
        val sizeBlock = remember(width, height, index, density) {
            ZoomableImageCanvasSizeUpdate(width, height, imageStateList, index, density)
        }
        // Keyed on width and height, so the effect is restarted only when the box size
        // actually changes.
        LaunchedEffect(width, height, block = sizeBlock)
        // The image is drawn only once this page has a state entry; until then the page stays
        // empty.
        val imageState = imageStateList[index]
        // With no entry, nothing is drawn. Once the size block writes an entry, that map write
        // recomposes the page and this branch runs.
        if (imageState != null) {
            val context = LocalContext.current
            // The request is remembered without keys, so the listener keeps the index and URL
            // from first composition even if images later changes.
            val request = remember {
                // Scale.FIT makes Coil fit the image inside the target size without cropping.
                ImageRequest.Builder(context).data(images[index]).scale(Scale.FIT).listener(object : ImageRequest.Listener {
                    // Cancel, error and start leave the state untouched; only a successful load
                    // writes to imageStateList.
                    override fun onCancel(request: ImageRequest) {
                    }

                    override fun onError(request: ImageRequest, result: ErrorResult) {
                    }

                    override fun onStart(request: ImageRequest) {
                    }

                    // Runs after composition, when loading ends, and its map write recomposes the
                    // page with the new sizes.
                    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
                        // The state is read again at success time, because the one captured
                        // during composition may be out of date by the time the image loads.
                        val state = imageStateList[index]
                        // If the entry was removed before the image loaded, the result is dropped.
                        if (state != null) {
                            val canvasSize = state.canvasSize
                            val intrinsicWidth = result.drawable.intrinsicWidth
                            val intrinsicHeight = result.drawable.intrinsicHeight
                            val matchedWidth: Int
                            val matchedHeight: Int
                            // Fit the image to the canvas side it differs least from, keeping its aspect ratio
                            if (Math.abs(intrinsicWidth - canvasSize.width)
                                <= Math.abs(intrinsicHeight - canvasSize.height)) {
                                // Example: canvas 1000 by 2000 and image 800 by 600 differ by 200
                                // in width and 1400 in height, so width wins and the height
                                // becomes 1000 / 800 * 600 = 750.
                                matchedWidth = canvasSize.width
                                matchedHeight = (canvasSize.width.toFloat() / intrinsicWidth * intrinsicHeight).roundToInt()
                            } else {
                                // Example: canvas 1000 by 2000 and image 600 by 1800 differ by 400
                                // and 200, so height wins and the width becomes 2000 / 1800 * 600
                                // = 666.67, rounded to 667.
                                matchedWidth = (canvasSize.height.toFloat() / intrinsicHeight * intrinsicWidth).roundToInt()
                                matchedHeight = canvasSize.height
                            }
                            // Stores both the intrinsic size and the fitted size, so zoom and
                            // pan logic can work from the displayed bounds.
                            imageStateList[index] = state.copy(
                                IntSize(intrinsicWidth, intrinsicHeight),
                                IntSize(matchedWidth, matchedHeight)
                            )
                        }
                    }
                }).build()
            }
            val imageModifier: Modifier
            // Zoom off means no graphics layer and no gestures, so the image just fills the
            // page.
            if (zoomEnabled) {
                // Scale is applied equally on both axes and the offset becomes the
                // translation, so the whole zoom and pan is drawn by this layer.
                val layerModifier = Modifier.fillMaxSize().graphicsLayer(
                    scaleX = imageState.scale,
                    scaleY = imageState.scale,
                    translationX = imageState.offset.x,
                    translationY = imageState.offset.y
                )
                // The tap handler is rebuilt when the index or the onTap callback changes.
                val tapBlock = remember(index, onTap) {
                    ZoomableImageDoubleTapZoom(imageStateList, index, onTap)
                }
                // The tap detector is keyed on Unit, while the drag and zoom handler below is
                // keyed on its own remembered block.
                val tapModifier = layerModifier.pointerInput(Unit, tapBlock)
                // Each gesture reads the page's state from imageStateList, so the gesture handler
                // always works on the current scale and offset rather than an older copy.
                val pagerBlock: suspend PointerInputScope.() -> Unit = remember(index, pagerState) {
                    {
                        // Hands the pointer input of this page over to the pager-aware gesture handler
                        awaitEachGesture {
                            // awaitEachGesture waits for every pointer to lift before the next
                            // round, so an early return still ends one gesture cleanly. The
                            // composed imageState is used only if the entry is missing when a
                            // gesture starts.
                            zoomableImagePinchAndPan(index, pagerState, imageStateList[index] ?: imageState, imageStateList)
                        }
                    }
                }
                // Tap detection is chained before the pager-aware drag and zoom handling on
                // the same layer.
                imageModifier = tapModifier.pointerInput(key1 = pagerBlock, block = pagerBlock)
            } else {
                // Without zoom, no tap handler is attached either, so onTap is never called for
                // this page.
                imageModifier = Modifier.fillMaxSize()
            }
            // AsyncImage runs the remembered request, and its success listener supplies the sizes
            // that the gesture code uses for its bounds.
            AsyncImage(model = request, contentDescription = null, modifier = imageModifier)
        }
    }
}
