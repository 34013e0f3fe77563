package app.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.solnobex.android.imagesearch.data.models.search.ProductItem
import app.imagesearch.ui.ImageSearchViewModel
import app.imagesearch.ui.ProductGridScreen

@Composable
fun ExpandableImageSearchBottomSheetScreen(
    onClose: () -> Unit,
    viewModel: ImageSearchViewModel,
    item: ProductItem?
) {
    // Get screen height using LocalConfiguration
    val screenHeightDp = LocalConfiguration.current.screenHeightDp.dp
    // Half-expanded height is 50% of the screen height, e.g. 400dp on an 800dp screen.
    val halfScreenHeight = screenHeightDp * 0.5f

    val sheetState = remember { mutableStateOf(ModalBottomSheetValue.HalfExpanded) }
    var dragOffset by remember { mutableFloatStateOf(0f) }

    // Define sheet heights
    val halfHeight = halfScreenHeight
    val fullHeight = screenHeightDp

    // Calculate the maximum height based on the current sheet state
    val maxHeight = remember(sheetState.value) {
        // Recomputed whenever sheetState changes because remember is keyed on it; Hidden maps to
        // 0dp, which animates the sheet down to nothing.
        derivedStateOf {
            when (sheetState.value) {
                ModalBottomSheetValue.HalfExpanded -> halfHeight
                ModalBottomSheetValue.Expanded -> fullHeight
                ModalBottomSheetValue.Hidden -> 0.dp
            }
        }
    }

    // Animate the height of the bottom sheet
    val animatedHeight = animateDpAsState(
        targetValue = maxHeight.value,
        animationSpec = tween(durationMillis = 300),
        label = "BottomSheetHeight" // Label for debugging purposes
    )

    // Back press handling for closing the sheet
    BackHandler(enabled = true) {
        // Back always closes the whole sheet, even when it is fully expanded, rather than stepping
        // down to half height.
        onClose()  // Trigger the close callback when the back button is pressed
    }

    // Overlay for the bottom sheet
    Box(modifier = Modifier.fillMaxSize()) {
        // Background overlay
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.3f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onClose() }  // Close on clicking the background
        )

        // Bottom sheet content
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .offset {
                    // Push the sheet down by the space above its animated height
                    val currentOffset = screenHeightDp - animatedHeight.value
                    // The sheet sits at the bottom of the full-screen Box by offsetting it down by
                    // the unused height, e.g. on a 800dp screen at HalfExpanded the offset is
                    // 400dp; at Hidden it is the whole screen height, so the sheet slides fully
                    // off.
                    IntOffset(0, (currentOffset).roundToPx())
                }
                .height(animatedHeight.value)  // Set the height of the bottom sheet
                .background(
                    Color.White,
                    RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                )  // Add background and rounded top corners
                .draggable(
                    state = rememberDraggableState { delta ->
                        // Adjust the drag offset based on the drag amount
                        dragOffset += delta
                    },
                    orientation = Orientation.Vertical,  // Allow vertical dragging
                    onDragStopped = {
                        // Determine the new state of the sheet based on the drag offset
                        if (dragOffset < -50) { // Dragged upward
                            sheetState.value = ModalBottomSheetValue.Expanded
                        } else if (dragOffset > 50) { // Dragged downward
                            // Downward steps one level at a time: Expanded goes to HalfExpanded,
                            // HalfExpanded closes.
                            when (sheetState.value) {
                                ModalBottomSheetValue.Expanded -> sheetState.value = ModalBottomSheetValue.HalfExpanded
                                ModalBottomSheetValue.HalfExpanded -> {
                                    // Close the sheet if dragged down past HalfExpanded
                                    onClose()
                                    sheetState.value = ModalBottomSheetValue.Hidden
                                }
                                else -> sheetState.value = ModalBottomSheetValue.Hidden
                            }
                        }
                        dragOffset = 0f  // Reset drag offset after dragging stops
                    }
                )
        ) {
            // Sheet content
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The grid gets its own close callback that goes straight to onClose, without
                // moving the sheet to Hidden first.
                ProductGridScreen({ onClose() }, viewModel, item)
            }
        }
    }
}
