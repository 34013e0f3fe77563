package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.IntOffset

import kotlin.math.max

/**
 * State holder for LiveShowGrid grid and container layout operations.
 * Manages scrolling behavior, content sizing, and container dimensions.
 */
@Stable
internal class LiveShowGridLayoutState {
    /**
     * Internal state for content offset position.
     * Used for drag scrolling when the content is larger than the container.
     */
    private val _offsetState = mutableStateOf(IntOffset(0, 0))
    val offsetState: androidx.compose.runtime.State<IntOffset> = _offsetState

    /**
     * Internal flag to track if initial offset has been set.
     * Ensures the offset is only set once for proper centering.
     */
    private var isInitialOffsetSet = false

    /**
     * Internal state for content intrinsic width.
     * Updated when content layout is measured.
     */
    private val _contentWidth = mutableStateOf(0)
    val contentWidth: androidx.compose.runtime.State<Int> = _contentWidth

    /**
     * Internal state for content intrinsic height.
     * Updated when content layout is measured.
     */
    private val _contentHeight = mutableStateOf(0)
    val contentHeight: androidx.compose.runtime.State<Int> = _contentHeight

    /**
     * Internal state for container width.
     * Updated when container layout is measured.
     */
    private val _layoutWidth = mutableStateOf(0)
    val layoutWidth: androidx.compose.runtime.State<Int> = _layoutWidth

    /**
     * Internal state for container height.
     * Updated when container layout is measured.
     */
    private val _layoutHeight = mutableStateOf(0)
    val layoutHeight: androidx.compose.runtime.State<Int> = _layoutHeight

    /** Internal state for tracking which video indices are playing. */
    private val _playingIndices = mutableStateOf<Set<Int>>(emptySet())
    val playingIndices: androidx.compose.runtime.State<Set<Int>> = _playingIndices

    /** Screen Y position of the component's top edge. */
    private val _componentScreenTopY = mutableStateOf(0f)
    val componentScreenTopY: androidx.compose.runtime.State<Float> = _componentScreenTopY

    /**
     * Handles drag gesture events for the LiveShowGrid.
     * Scrolls the content by the drag delta, clamped to the scrollable range.
     *
     * @param delta The displacement vector from the drag gesture
     */
    fun onDrag(delta: IntOffset) {
        // Content smaller than the container gives zero, so the offset pins at 0 and the axis
        // cannot scroll.
        val maxScrollX = max(0, _contentWidth.value - _layoutWidth.value)
        val maxScrollY = max(0, _contentHeight.value - _layoutHeight.value)
        // Offset moves opposite to the drag: dragging left (negative x) raises the offset.
        // Example: offset 100, delta -30 gives 130, clamped to maxScrollX.
        val newX = (_offsetState.value.x - delta.x).coerceIn(0, maxScrollX)
        val newY = (_offsetState.value.y - delta.y).coerceIn(0, maxScrollY)
        _offsetState.value = IntOffset(newX, newY)
    }

    /**
     * Updates the internal content size state.
     *
     * @param componentWidth The intrinsic width of the content in pixels
     * @param componentHeight The intrinsic height of the content in pixels
     */
    fun setContentSize(componentWidth: Int, componentHeight: Int) {
        _contentWidth.value = componentWidth
        _contentHeight.value = componentHeight
    }

    /**
     * Sets the initial offset to center the specific cell at the center of the container.
     *
     * @param horizontalSpacing The horizontal spacing between cells in pixels
     * @param verticalSpacing The vertical spacing between cells in pixels
     * @param cellWidth The size of each cell in pixels
     * @param paddingStart The start padding in pixels
     * @param paddingTop The top padding in pixels
     * @param topAreaHeight The height of the top area
     */
    fun setInitialCenterOffset(horizontalSpacing: Float, verticalSpacing: Float, cellWidth: Float, paddingStart: Float, paddingTop: Float, topAreaHeight: Float) {
        // Runs only once, and only after both content and container widths are measured; earlier
        // calls are ignored, so the centering is not based on zero sizes.
        if (!isInitialOffsetSet && _contentWidth.value != 0 && _layoutWidth.value != 0) {
            // Calculate the center position of the target cell
            val centerX = paddingStart + (horizontalSpacing + cellWidth) * 2 + horizontalSpacing + cellWidth / 2f
            // Centre of the second row, shifted down by half the top area. Example: padding 10,
            // cell 100, spacing 8, top area 40 gives 10 + 108 + 8 + 50 + 20 = 196.
            val centerY = paddingTop + (cellWidth + verticalSpacing) + verticalSpacing + cellWidth / 2f + topAreaHeight / 2f

            val containerCenterX = _layoutWidth.value / 2
            val containerCenterY = _layoutHeight.value / 2

            val maxScrollX = (_contentWidth.value - _layoutWidth.value).coerceAtLeast(0)
            val maxScrollY = (_contentHeight.value - _layoutHeight.value).coerceAtLeast(0)
            // Float centre truncates toward zero before subtracting; the clamp keeps the starting
            // offset inside the same range that onDrag uses.
            val offsetX = (centerX.toInt() - containerCenterX).coerceIn(0, maxScrollX)
            val offsetY = (centerY.toInt() - containerCenterY).coerceIn(0, maxScrollY)
            _offsetState.value = IntOffset(offsetX, offsetY)
            // Setting the flag stops later size updates from re-centring and discarding the user's
            // drag position.
            isInitialOffsetSet = true
        }
    }

    /**
     * Updates the internal container size state.
     *
     * @param componentWidth The width of the container in pixels
     * @param componentHeight The height of the container in pixels
     */
    fun setLayoutSize(componentWidth: Int, componentHeight: Int) {
        _layoutWidth.value = componentWidth
        _layoutHeight.value = componentHeight
    }

    fun updateComponentScreenTopY(y: Float) {
        // Writing only on change avoids recompositions for readers of this state when the same
        // position is reported repeatedly.
        if (_componentScreenTopY.value != y) {
            _componentScreenTopY.value = y
        }
    }

    fun updatePlayingIndices(indices: Set<Int>) {
        // Set equality compares contents, so a new set holding the same indices does not trigger
        // recomposition.
        if (_playingIndices.value != indices) {
            _playingIndices.value = indices
        }
    }
}
