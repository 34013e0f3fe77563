/*
 * Draws the backgrounds that sit behind a staggered product grid: rounded image cards for red-box
 * sections and plain colour blocks for mainland waterfall sections. SkuWaterfallBackgroundLayout
 * reads sizes from the grid state and passes the visible lazy items to
 * getPageComponentBackgrounds, which turns them into two lists of vertical spans. Each span is
 * then drawn with its own height and y offset. A span whose bottom is still open takes the full
 * background height.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.skuwaterfallredbox

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceIn
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEach

import at.d_2

import colors.b_2

import coil.compose.AsyncImage

import com.talterio.android.hktvlib.bg.api.occ.OCCUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.PagesLandingV2Section
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.getColorFromApiColorCode
import com.talterio.android.hktvmall.ui.utils.system.ScreenUtils

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import g0.j_2

/**
 * Stacks three layers clipped to the same shape so their corners match: a white base, the cropped
 * image, and a vertical gradient from opaque white at the top to 20% white at the bottom.
 */
@Composable
fun RedBoxBackgroundImage(
    imageUrl: String?,
    clipShape: Shape,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .clip(clipShape)
            .background(
                color = colorResource(id = R.color.white),
                shape = clipShape
            )
    ) {
        // The gradient box that follows is drawn over the image, so the top of the image fades
        // into white.
        AsyncImage(
            modifier = Modifier
                .fillMaxSize()
                .clip(clipShape),
            model = imageUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
        )
        Box(modifier = Modifier
            .fillMaxSize()
            .clip(clipShape)
            .background(
                brush = Brush.verticalGradient(
                    colorStops = *arrayOf(
                        0.0f to colorResource(R.color.white),
                        1.0f to colorResource(R.color.white).copy(alpha = 0.2f),
                    ),
                ),
                shape = clipShape
            )
        )
    }
}

/**
 * Fills its area with backgroundColor, drawn as an inner full-size box inside a transparent outer
 * box.
 */
@Composable
fun MainlandWaterFallBackgroundImage(
    backgroundColor: Color,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorResource(id = R.color.transparent))
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor)
        )
    }
}

@Composable
fun SkuWaterfallBackgroundLayout(
    density: Density,
    listState: LazyStaggeredGridState,
    landingSection: List<PagesLandingV2Section>
) {
    // derivedStateOf recomputes the dp value only when the grid state it reads changes. Because
    // remember has no key here, the density captured on first composition is the one used.
    val backgroundImageHeight by remember {
        derivedStateOf {
            density.run { listState.s().a().height.toDp() }
        }
    }

    val backgroundImageWidth by remember {
        derivedStateOf {
            density.run { listState.s().a().width.toDp() }
        }
    }

    // Keyed on landingSection, so a new sections list rebuilds the derivation. Inside it, reads of
    // the grid state and backgroundImageHeight also trigger recomputation.
    val backgrounds by remember(landingSection) {
        derivedStateOf {
            landingSection.getPageComponentBackgrounds(
                lazyListItems = listState.s().f(),
                maxHeight = backgroundImageHeight,
                density = density
            )
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // Red Box Product
        backgrounds.redBoxBackgrounds.forEachIndexed { index, background ->
            var backgroundHeight = background.endY - background.startY

            // Worked example with a full height of 800dp, startY 100dp and endY 300dp. If
            // isMaxHeight is set, the height is 800dp and the offset is 300 − 800 + 100 = −400dp,
            // so the bottom lands at 400dp. If it is not set, the height is 200dp and the offset
            // is 100dp.
            if (background.isMaxHeight) {
                backgroundHeight = backgroundImageHeight
            }

            val offsetY = if (background.isMaxHeight) {
                background.endY - backgroundImageHeight
            } else {
                0.dp
            }

            // Top corners are rounded only when the span's lazyItemIndex is greater than
            // listState.o(); otherwise they are square.
            val topShapeRadius = if (background.lazyItemIndex > listState.o()) {
                24.dp
            } else {
                0.dp
            }

            // Bottom corners stay square only when there is at most one red-box span and the grid
            // can still scroll forward. In every other case they are rounded to 24dp.
            val bottomShapeRadius = if (backgrounds.redBoxBackgrounds.size <= 1 && listState.canScrollForward) {
                0.dp
            } else {
                24.dp
            }

            // The fill colour comes from bgColor.alt passed through b_2.a. When bgColor or alt is
            // null, the fill is transparent.
            val color = background.bgColor?.alt?.let { it ->
                b_2.a(it)
            } ?: Color.Transparent

            RedBoxBackgroundImage(
                imageUrl = background.imageUrl,
                clipShape = RoundedCornerShape(
                    bottomStart = bottomShapeRadius,
                    bottomEnd = bottomShapeRadius,
                    topStart = topShapeRadius,
                    topEnd = topShapeRadius,
                ),
                modifier = Modifier
                    .height(backgroundHeight)
                    .width(backgroundImageWidth)
                    .offset(y = (offsetY + background.startY))
                    .background(color)
            )

            val verticalMargin = background.verticalMargin
            // A full-width strip of the same colour fills the vertical margin below the span. It
            // is drawn only when the margin is positive and is offset to start at endY.
            if (verticalMargin > 0.dp) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(verticalMargin)
                        .offset(y = background.endY)
                        .background(color)
                )
            }
        }
        // Mainland Waterfall
        backgrounds.mainlandWaterfallBackgrounds.forEachIndexed { index, background ->
            var backgroundHeight = background.endY - background.startY

            if (background.isMaxHeight) {
                backgroundHeight = backgroundImageHeight
            }

            val offsetY = if (background.isMaxHeight) {
                background.endY - backgroundImageHeight
            } else {
                0.dp
            }

            // The last unlimited waterfall section decides the colour
            var backgroundColor = Color.Transparent
            // This scan runs inside the per-span loop, so every mainland span gets the same
            // colour. The colour stays transparent when no such section exists or its main colour
            // code is missing.
            landingSection.fastForEach { section ->
                if (section is PagesLandingV2Section.UnlimitedSkuWaterfall) {
                    backgroundColor = section.components.bgColor?.main.getColorFromApiColorCode(Color.Transparent)
                }
            }

            MainlandWaterFallBackgroundImage(
                modifier = Modifier
                    .height(backgroundHeight)
                    .width(backgroundImageWidth)
                    .offset(y = (offsetY + background.startY)),
                backgroundColor = backgroundColor
            )
        }
    }
}

/**
 * Walks the visible lazy items in order and keeps at most one open span for each kind. A span is
 * opened on the first item that has a matching section at or above its index. It is closed, and a
 * new one opened, when a later item's nearest section lies past the index where the open span
 * started. Any spans still open after the loop are kept as they are.
 */
fun List<PagesLandingV2Section>.getPageComponentBackgrounds(
    lazyListItems: List<j_2>,
    maxHeight: Dp,
    density: Density
): BackgroundLists {
    val pairs = mutableListOf<PageComponentBackground>()
    val workingPairs = mutableListOf<PageComponentBackground>()
    val mainlandWaterfalls = mutableListOf<PageComponentBackground>()
    val workingMainlandWaterfalls = mutableListOf<PageComponentBackground>()
    var currentVerticalMargin = 0.dp
    lazyListItems.forEach { lazyListItem ->
        // Check waterfall red box header
        val headerIndex = (lazyListItem.index downTo 0).firstOrNull {
            // Scans downward from the item's own index, so the nearest red-box header at or above
            // the item wins.
            this.getOrNull(it) is PagesLandingV2Section.WaterfallRedBoxHeader
        }

        if (headerIndex != null) {
            val header = this.getOrNull(headerIndex) as? PagesLandingV2Section.WaterfallRedBoxHeader
            if (header != null) {
                // The item's y position from b(), converted to dp, marks where a span starts or
                // ends.
                val offsetFromStartToTheTop = density.run { lazyListItem.b().y.toDp() }

                // Example: a span opened at item 3 under header 2. Item 7's nearest header is 6,
                // and 6 > 3, so that span closes and a new one opens at item 7.
                if (workingPairs.firstOrNull()?.lazyItemIndex?.let { headerIndex > it } == true) {
                    val oldPair = workingPairs.removeAt(0)
                    // The closed span ends at the new item's top minus the margin set by the
                    // previous item's kind.
                    val newVerticalMargin = offsetFromStartToTheTop - currentVerticalMargin

                    // If the old header is still among the visible items, the span keeps its
                    // measured height. Otherwise isMaxHeight stretches it to the full height,
                    // bottom-aligned at endY + startY.
                    val isAlsoNavigation = lazyListItems.any { it.index == oldPair.headerIndex }

                    // The closed span takes bgColor from the header that closed it and records the
                    // current margin for its bottom strip.
                    pairs.add(
                        oldPair.copy(
                            endY = newVerticalMargin,
                            isMaxHeight = !isAlsoNavigation,
                            bgColor = header.bgColor,
                            verticalMargin = currentVerticalMargin
                        )
                    )
                }

                if (workingPairs.isEmpty()) {
                    // Clamps the top into [0, maxHeight]. For example, y = −50dp gives 0, and y =
                    // 1200dp with a maximum of 800dp gives 800dp.
                    val topPosition = offsetFromStartToTheTop.coerceIn(
                        0.dp,
                        maxHeight
                    )
                    val newStartY = if (headerIndex <= lazyListItem.index) { topPosition } else { 0.dp }
                    workingPairs.add(PageComponentBackground(
                        imageUrl = header.waterfallRedBox.backgroundImage?.url?.let { OCCUtils.getImageLink(it) },
                        startY = newStartY,
                        endY = maxHeight,
                        lazyItemIndex = lazyListItem.index,
                        headerIndex = headerIndex,
                        isMaxHeight = true,
                        bgColor = header.bgColor,
                        verticalMargin = currentVerticalMargin
                    ))
                }
            }

            val currentComponent = this.getOrNull(lazyListItem.index)
            // Sets the margin used when the next item closes a span: 16dp after a header or
            // more-products bar, 8dp after a product, unchanged for other kinds. It only updates
            // while some red-box header lies at or above the item.
            currentVerticalMargin = when (currentComponent) {
                is PagesLandingV2Section.WaterfallRedBoxHeader -> (16 + 0).dp
                is PagesLandingV2Section.WaterfallRedBoxProduct -> 8.dp
                is PagesLandingV2Section.WaterfallRedBoxMoreProductBar -> (16 + 0).dp
                else -> currentVerticalMargin
            }

        }

        // Check mainland waterfall
        val mainlandWaterfallIndex = (lazyListItem.index downTo 0).firstOrNull {
            this.getOrNull(it) is PagesLandingV2Section.UnlimitedSkuWaterfall
        }

        // Mainland spans follow the same open and close rules as red-box spans. They carry no
        // image, colour or margin.
        if (mainlandWaterfallIndex != null) {
            val mainlandWaterfall = this.getOrNull(mainlandWaterfallIndex) as? PagesLandingV2Section.UnlimitedSkuWaterfall
            if (mainlandWaterfall != null) {
                val offsetFromStartToTheTop = density.run { lazyListItem.b().y.toDp() }

                if (workingMainlandWaterfalls.firstOrNull()?.lazyItemIndex?.let { mainlandWaterfallIndex > it } == true) {
                    val oldPair = workingMainlandWaterfalls.removeAt(0)
                    val newVerticalMargin = offsetFromStartToTheTop - currentVerticalMargin

                    val isAlsoNavigation = lazyListItems.any { it.index == oldPair.headerIndex }

                    mainlandWaterfalls.add(
                        oldPair.copy(
                            endY = newVerticalMargin,
                            isMaxHeight = !isAlsoNavigation
                        )
                    )
                }

                if (workingMainlandWaterfalls.isEmpty()) {
                    // The lower bound is 60dp plus the status bar height from ScreenUtils. For
                    // example, a value of 24 gives a floor of 84dp, so an item at y = 10dp starts
                    // its span at 84dp.
                    val topPosition = offsetFromStartToTheTop.coerceIn(
                        60.dp + ScreenUtils.pxToDp(
                            ScreenUtils.getStatusBarHeight()
                        ).dp,
                        maxHeight
                    )
                    val newStartY = if (mainlandWaterfallIndex <= lazyListItem.index) { topPosition } else { 0.dp }
                    workingMainlandWaterfalls.add(PageComponentBackground(
                        imageUrl = null,
                        startY = newStartY,
                        endY = maxHeight,
                        lazyItemIndex = lazyListItem.index,
                        headerIndex = mainlandWaterfallIndex,
                        isMaxHeight = true
                    ))
                }
            }
        }
    }

    // Each working list holds at most one entry, because one is added only when the list is empty.
    // The open span is therefore added with endY = maxHeight and isMaxHeight still true.
    if (workingPairs.isNotEmpty()) {
        workingPairs.firstOrNull()?.let { pairs.add(it) }
    }

    if (workingMainlandWaterfalls.isNotEmpty()) {
        workingMainlandWaterfalls.firstOrNull()?.let { mainlandWaterfalls.add(it) }
    }

    // Returns the red-box list first and the mainland list second, each passed through d_2.U.
    return BackgroundLists(d_2.U(pairs), d_2.U(mainlandWaterfalls))
}
