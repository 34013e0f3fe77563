/*
 * Shows a bitmap fitted into a black area under a dimmed layer and lets the user move or resize a
 * rounded selection box over it; the bottom button passes that box to the view model to crop and
 * then runs the search callback. ResizableDraggableBoxOverlay owns the box in container pixels,
 * seeds it from the current page's detection result or a centered square, and reports each
 * placement upward with the container size and the fitted image's offset. ImageAdjustResultScreen
 * keeps the last reported triple for the button. OverlayFrame only draws the dim layer, the
 * cut-out and the corner handles for a given rect.
 */
package ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnobex.android.imagesearch.data.DetectionResult
import app.imagesearch.ui.ImageAdjustResultComposables
import app.imagesearch.ui.ImageSearchViewModel
import app.imagesearch.ui.Quadruple
import com.talterio.android.hktvmall.R
import app.ui.theme.HintTextColor
import app.ui.theme.PrimaryButtonColor
import kotlin.math.max
import kotlin.math.min

@Composable
fun ImageAdjustResultScreen(viewModel: ImageSearchViewModel, onSearchResult: () -> Unit) {
    // These hold the last values reported by the overlay and stay null until it reports one, so
    // the button does nothing before then.
    var boxRect by remember { mutableStateOf<Rect?>(null) }
    var containerSize by remember { mutableStateOf<Size?>(null) }
    var imageOffset by remember { mutableStateOf<Offset?>(null) }
    Scaffold(
        bottomBar = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 27.dp),
                contentAlignment = Alignment.Center
            ) {
                Button(
                    onClick = {
                        val rect = boxRect
                        val size = containerSize
                        val offset = imageOffset
                        if (rect != null && size != null && offset != null) {
                            // The rect is in container pixels, not bitmap pixels, so the container
                            // size and the image offset travel with it to relate the box to the
                            // fitted image.
                            viewModel.cropBitmap(viewModel.currentBitmap, rect, size, offset, viewModel.pageIndex)
                            // Runs only after cropBitmap returns and only when all three values
                            // were set.
                            onSearchResult()
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = PrimaryButtonColor),
                    content = ImageAdjustResultComposables.adjustResultButton
                )
            }
        },
        contentWindowInsets = WindowInsets(0.dp)
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .background(Color.White)
        ) {
            // The image and the overlay both fill this Box, so the overlay's measured size is the
            // same area the Image fits the bitmap into, which the overlay's fit calculation
            // assumes.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .weight(1f)
                    .background(Color.Black),
                contentAlignment = Alignment.TopStart
            ) {
                // ContentScale.Fit letterboxes the bitmap, and the overlay recomputes the same fit
                // to place and bound the box.
                viewModel.currentBitmap?.asImageBitmap()?.let { imageBitmap ->
                    Image(
                        bitmap = imageBitmap,
                        contentDescription = "Selected Image",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit
                    )
                }
                viewModel.currentBitmap?.let { bitmap ->
                    ResizableDraggableBoxOverlay(
                        imageSize = IntSize(bitmap.width, bitmap.height),
                        detectionResults = viewModel.detectionResults ?: emptyList(),
                        pageIndex = viewModel.pageIndex,
                        onBoxRectChange = { rect, size, offset ->
                            boxRect = rect
                            containerSize = size
                            imageOffset = offset
                        },
                        modifier = Modifier
                    )
                }
                // Drawn last so the hint sits above the dim layer.
                Text(
                    text = stringResource(R.string.image_adjust_hint),
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 48.dp, top = 16.dp, end = 48.dp),
                    color = HintTextColor,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Composable
fun OverlayFrame(
    modifier: Modifier = Modifier,
    boxRect: Rect,
    handleLength: Dp = 36.dp,
    cornerRadius: Dp = 12.dp,
    strokeWidth: Dp = 4.dp,
    dimAlpha: Float = 0.4f
) {
    Canvas(
        modifier = modifier.fillMaxSize()
    ) {
        // The whole canvas is dimmed first, and the BlendMode.Clear round rect below then removes
        // the dim inside the box; this relies on the offscreen compositing layer the overlay wraps
        // this canvas in, so the clear affects only this layer and the image beneath shows
        // through.
        drawRect(color = Color(0f, 0f, 0f, dimAlpha), size = size)
        // Caps the handle length and corner radius at half the shorter side so arcs and handles
        // from opposite corners cannot cross; for a 60×200 box maxRadius is 30, so a 36 px handle
        // shrinks to 30 while a 12 px radius stays 12.
        val maxRadius = min(boxRect.width / 2.0f, boxRect.height / 2.0f)
        val handleLengthPx = min(handleLength.toPx(), maxRadius)
        val cornerRadiusPx = min(cornerRadius.toPx(), maxRadius)
        val strokeWidthPx = strokeWidth.toPx()

        // Shared so every corner gets the same white stroke width and round caps.
        fun drawCorner(path: Path) {
            drawPath(
                path = path,
                color = Color.White,
                style = Stroke(width = strokeWidthPx, cap = StrokeCap.Round)
            )
        }

        // Punches the selected area out of the dimmed layer
        drawRoundRect(
            color = Color.Transparent,
            topLeft = boxRect.topLeft,
            size = boxRect.size,
            cornerRadius = CornerRadius(cornerRadiusPx, cornerRadiusPx),
            blendMode = BlendMode.Clear
        )
        val left = boxRect.left
        val top = boxRect.top
        val right = boxRect.right
        val bottom = boxRect.bottom
        // Each corner arc is inscribed in a square of this side, the radius doubled, placed in
        // that corner of the box.
        val arcSize = cornerRadiusPx * 2
        // Top-left: down the left edge to the radius, arc clockwise from 180° (left) to 270°
        // (top), then along the top edge; arcTo with forceMoveTo false joins the arc to the
        // current point.
        drawCorner(Path().apply {
            moveTo(left, top + handleLengthPx)
            lineTo(left, top + cornerRadiusPx)
            arcTo(Rect(left, top, left + arcSize, top + arcSize), 180.0f, 90.0f, false)
            lineTo(left + handleLengthPx, top)
        })
        // Top-right: arc from 270° (top) to 0° (right), then down the right edge.
        drawCorner(Path().apply {
            moveTo(right - handleLengthPx, top)
            lineTo(right - cornerRadiusPx, top)
            arcTo(Rect(right - arcSize, top, right, top + arcSize), 270.0f, 90.0f, false)
            lineTo(right, top + handleLengthPx)
        })
        // Bottom-left: the negative sweep runs counter-clockwise from 180° (left) to 90° (bottom),
        // following the path's direction down the left edge.
        drawCorner(Path().apply {
            moveTo(left, bottom - handleLengthPx)
            lineTo(left, bottom - cornerRadiusPx)
            arcTo(Rect(left, bottom - arcSize, left + arcSize, bottom), 180.0f, -90.0f, false)
            lineTo(left + handleLengthPx, bottom)
        })
        // Bottom-right: arc from 0° (right) clockwise to 90° (bottom), then left along the bottom
        // edge.
        drawCorner(Path().apply {
            moveTo(right, bottom - handleLengthPx)
            lineTo(right, bottom - cornerRadiusPx)
            arcTo(Rect(right - arcSize, bottom - arcSize, right, bottom), 0.0f, 90.0f, false)
            lineTo(right - handleLengthPx, bottom)
        })
    }
}

@Composable
fun ResizableDraggableBoxOverlay(
    imageSize: IntSize,
    detectionResults: List<DetectionResult>,
    pageIndex: Int,
    onBoxRectChange: (Rect, Size, Offset) -> Unit,
    modifier: Modifier = Modifier
) {
    // containerSize is Size.Zero until the first onSizeChanged, and boxRect is null until a box is
    // seeded.
    var containerSize by remember { mutableStateOf(Size.Zero) }
    var boxRect by remember { mutableStateOf<Rect?>(null) }

    // Size and position of the image when fitted into the container
    val (displayWidth, displayHeight, offsetX, offsetY) = remember(containerSize, imageSize) {
        // Compares aspect ratios to fit the bitmap the way ContentScale.Fit does; a 1000×500 image
        // (aspect 2) in a 400×400 container (aspect 1) is wider, giving width 400, height 200,
        // left 0, top 100. A zero container height uses aspect 1, avoiding a division by zero
        // before layout.
        val imageAspect = imageSize.width.toFloat() / imageSize.height
        val containerAspect =
            if (containerSize.height == 0.0f) 1.0f else containerSize.width / containerSize.height
        if (imageAspect > containerAspect) {
            val width = containerSize.width
            val height = width / imageAspect
            val top = (containerSize.height - height) / 2.0f
            Quadruple(width, height, 0.0f, top)
        } else {
            // The image is taller than the container, so it fills the height and is centered
            // horizontally.
            val height = containerSize.height
            val width = imageAspect * height
            val left = (containerSize.width - width) / 2.0f
            Quadruple(width, height, left, 0.0f)
        }
    }
    // Bitmap-to-screen scale, falling back to 1 for a zero-size bitmap; in the example above 400 /
    // 1000 = 0.4 on both axes.
    val scaleX = if (imageSize.width > 0) displayWidth / imageSize.width else 1.0f
    val scaleY = if (imageSize.height > 0) displayHeight / imageSize.height else 1.0f
    // Right and bottom edges of the displayed image; together with offsetX and offsetY they bound
    // every move and resize. In the example maxRight is 400 and maxBottom 300.
    val maxRight = displayWidth + offsetX
    val maxBottom = displayHeight + offsetY

    // The current page's bounding box mapped from bitmap pixels to container pixels; in the
    // example a box left of 100 becomes 40 and a top of 50 becomes 50 × 0.4 + 100 = 120. Null when
    // the page has no result or the result has no box.
    val initialRect = detectionResults.getOrNull(pageIndex)?.boundingBox?.let { boundingBox ->
        if (boundingBox == Rect.Zero) {
            // A Rect.Zero box falls back to a centered square whose side is half the container
            // width; the height also uses the width.
            val boxWidth = containerSize.width * 0.5f
            val boxHeight = containerSize.width * 0.5f
            val boxLeft = (containerSize.width - boxWidth) / 2.0f
            val boxTop = (containerSize.height - boxHeight) / 2.0f
            Rect(boxLeft, boxTop, boxWidth + boxLeft, boxHeight + boxTop)
        } else {
            Rect(
                boundingBox.left * scaleX + offsetX,
                boundingBox.top * scaleY + offsetY,
                boundingBox.right * scaleX + offsetX,
                boundingBox.bottom * scaleY + offsetY
            )
        }
    }

    // Keyed on pageIndex, initialRect and containerSize, so the box is reset whenever the page
    // changes or the layout settles. The parent is notified of every placement, so the search
    // crops the box shown.
    LaunchedEffect(pageIndex, initialRect, containerSize) {
        // A zero rect is ignored; the square fallback is zero only while the container is
        // unmeasured. Waiting for a real container size keeps a rect mapped with zero offsets from
        // being placed or reported. Because Rect compares by value, recomposition alone does not
        // restart this effect, but each restart replaces any box the user dragged.
        val newRect = initialRect?.takeIf { it != Rect(0.0f, 0.0f, 0.0f, 0.0f) }
        if (newRect != null && containerSize != Size.Zero) {
            boxRect = newRect
            onBoxRectChange(newRect, containerSize, Offset(offsetX, offsetY))
        }
    }

    Box(
        modifier = modifier
            .onSizeChanged { size ->
                containerSize = Size(size.width.toFloat(), size.height.toFloat())
                // The centered-square seed only applies when no box exists yet, the container has
                // a real size, and the current page is the last detection result. That result must
                // also have null data. This seed is not reported to the parent here, so the parent
                // first learns of it on the first drag.
                if (boxRect == null && containerSize.width > 0.0f && containerSize.height > 0.0f &&
                    pageIndex == detectionResults.lastIndex
                ) {
                    if (detectionResults[detectionResults.lastIndex].data == null) {
                        val boxWidth = containerSize.width * 0.5f
                        val boxHeight = containerSize.width * 0.5f
                        val boxLeft = (containerSize.width - boxWidth) / 2.0f
                        val boxTop = (containerSize.height - boxHeight) / 2.0f
                        boxRect = Rect(boxLeft, boxTop, boxWidth + boxLeft, boxHeight + boxTop)
                    }
                }
            }
            .pointerInput(boxRect, containerSize) {
                // These are raw pixels, not dp, so their on-screen size varies with density.
                val touchRadius = 150.0f
                val minBoxWidth = 100.0f
                val minBoxHeight = 100.0f
                awaitPointerEventScope {
                    while (true) {
                        val event = awaitPointerEvent()
                        // Only the first pointer is used; other fingers are ignored.
                        val change = event.changes.firstOrNull() ?: continue
                        val rect = boxRect ?: continue
                        // Requiring the pointer to be pressed both now and before limits handling
                        // to moves within a press, skipping down and up events.
                        if (!change.pressed || !change.previousPressed) continue
                        val previous = change.previousPosition
                        val delta = change.position - previous
                        // A drag near a corner resizes, a drag inside the box moves it
                        val newRect = when {
                            // Corners are tested before the interior, in this order, against the
                            // position before the move, so on a small box where several corners
                            // are within 150 px the earliest match wins. For a top-left drag with
                            // left 40, right 200, dx −60 and offsetX 0, the new left is max(0,
                            // min(−20, 100)) = 0.
                            isWithinDistance(previous, rect.topLeft, touchRadius) -> Rect(
                                max(offsetX, min(rect.left + delta.x, rect.right - minBoxWidth)),
                                max(offsetY, min(rect.top + delta.y, rect.bottom - minBoxHeight)),
                                rect.right,
                                rect.bottom
                            )
                            // The right edge is kept between left + 100 and maxRight, the top
                            // between offsetY and bottom − 100.
                            isWithinDistance(previous, rect.topRight, touchRadius) -> Rect(
                                rect.left,
                                max(offsetY, min(rect.top + delta.y, rect.bottom - minBoxHeight)),
                                min(maxRight, max(rect.right + delta.x, rect.left + minBoxWidth)),
                                rect.bottom
                            )
                            isWithinDistance(previous, rect.bottomLeft, touchRadius) -> Rect(
                                max(offsetX, min(rect.left + delta.x, rect.right - minBoxWidth)),
                                rect.top,
                                rect.right,
                                min(maxBottom, max(rect.bottom + delta.y, rect.top + minBoxHeight))
                            )
                            isWithinDistance(previous, rect.bottomRight, touchRadius) -> Rect(
                                rect.left,
                                rect.top,
                                min(maxRight, max(rect.right + delta.x, rect.left + minBoxWidth)),
                                min(maxBottom, max(rect.bottom + delta.y, rect.top + minBoxHeight))
                            )
                            // The move delta is clamped so the whole box stays on the image; with
                            // left 10, offsetX 0 and dx −30, dx becomes max(−10, −30) = −10 and
                            // the box stops at the edge.
                            rect.contains(previous) -> rect.translate(
                                max(offsetX - rect.left, min(delta.x, maxRight - rect.right)),
                                max(offsetY - rect.top, min(delta.y, maxBottom - rect.bottom))
                            )
                            else -> null
                        } ?: continue
                        // A touch outside the box and its corners yields null and is skipped
                        // unconsumed; a handled move is consumed so other handlers don't act on it
                        // too.
                        change.consume()
                        boxRect = newRect
                        // Every change is reported with the current container size and image
                        // offset, so the parent always holds the box shown.
                        onBoxRectChange(newRect, containerSize, Offset(offsetX, offsetY))
                    }
                }
            }
    ) {
        // The offscreen layer makes OverlayFrame's BlendMode.Clear erase only its own dim, not the
        // image drawn behind.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
        ) {
            // No dim layer or frame is drawn until a box exists.
            boxRect?.let { OverlayFrame(boxRect = it) }
        }
    }
}

private fun isWithinDistance(a: Offset, b: Offset, threshold: Float): Boolean {
    // Straight-line distance with an inclusive threshold, so a point exactly 150 px from a corner
    // still counts.
    return (a - b).getDistance() <= threshold
}
