/*
 * Renders the live show grid only when data is present. A fixed-height box with a bottom fade
 * hosts a draggable six-column grid, whose cells are built from the image and live show lists. One
 * layout state object is shared by three parts: the box, which reports its top position in the
 * window into it, the grid, and the item builder. Click callbacks, the canvas event callback, the
 * pause flag and the streaming helpers pass straight through to the item builder unchanged.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvlib.bg.objects.liveshow.LiveShow
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.LiveShowGridItem
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.LiveClipManager
import com.talterio.android.hktvmall.ui.adapters.liveshow.liveShowCache.StreamingEligibilityChecker

@Composable
fun LiveShowGridLayout(
    modifier: Modifier = Modifier,
    data: LiveShowGridData?,
    onImageItemClick: (LiveShowGridItem) -> Unit,
    onPlayerItemClick: (LiveShow) -> Unit,
    onLiveStreetCanvasEventTriggered: (AlgoliaPromoSearchHit, Long) -> Unit,
    isLiveShowGridPlayerPaused: Boolean,
    streamingEligibilityChecker: StreamingEligibilityChecker,
    liveClipManager: LiveClipManager,
) {
    // Created once here and handed to the box, the grid and the item builder, so all three work on
    // the same state object.
    val state = rememberLiveShowGridLayoutState()
    // The gradient is translucent black up to 96% of the height, then blends to white. With the
    // 600 dp height, that fade covers roughly the last 24 dp.
    val whiteCoverGradient = Brush.verticalGradient(
        colorStops = arrayOf(
            0.96f to Color.Black.copy(alpha = 0.2f),
            1.0f to Color.White,
        )
    )
    // With null data nothing is drawn at all, not even the gradient box.
    data?.let {
        // Modifier order matters here. The gradient fills the full 600 dp, while the 21 dp bottom
        // padding and the rounded clip apply only to the inner content. This leaves a strip of
        // gradient visible below the grid's rounded corners.
        Box(
            modifier = modifier.wrapContentHeight()
                .onGloballyPositioned { coordinates ->
                state.updateComponentScreenTopY(
                    coordinates.positionInWindow().y
                )
            }
                .height(600.dp)
                .background(brush = whiteCoverGradient)
                .padding(bottom = 21.dp)
                .clip(RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp))
        ) {
            // The grid's own black background and matching corner clip keep its rounded bottom
            // edge distinct from the gradient strip beneath it.
            DraggableGridViewLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp))
                    .background(Color.Black),
                state = state,
                contentPadding = PaddingValues(16.dp),
                columns = 6,
            ) {
                // The item builder receives both lists, the callbacks and the shared state. How
                // images and live shows are ordered into cells is decided there.
                addOrderedItems(
                    data.imageList,
                    data.liveShowList,
                    onImageItemClick,
                    onPlayerItemClick,
                    onLiveStreetCanvasEventTriggered,
                    state,
                    isLiveShowGridPlayerPaused,
                    streamingEligibilityChecker,
                    liveClipManager,
                )
            }
        }
    }
}
