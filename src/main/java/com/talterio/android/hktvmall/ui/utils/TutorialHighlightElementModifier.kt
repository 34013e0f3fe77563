/*
 * Lets a composable report its on-screen rectangle to the tutorial state, so the overlay can cut a
 * hole around it. A DisposableEffect keyed on stepId sets a remembered flag and unregisters the id
 * on disposal. The layout callback sends padded window bounds only while that flag is set and the
 * node is attached. As a composable function from Modifier to Modifier, it has to be called during
 * composition.
 */
package com.talterio.android.hktvmall.ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

/**
 * Composed modifier content that registers a composable element's position bounds.
 * The bounds (position + size) are calculated and registered with the TutorialState.
 *
 * @param stepId The unique ID of the tutorial step
 * @param state The tutorial state to register bounds with
 * @param padding Extra padding to add around the highlighted element (in dp)
 */
internal class TutorialHighlightElementModifier(
    private val stepId: String,
    private val state: TutorialHelper.TutorialState,
    private val padding: Int
) : @Composable (Modifier) -> Modifier {
    /**
     * Returns the given modifier with a layout callback appended. The flag is remembered, so the
     * effect and the callback keep sharing the same state across recompositions.
     */
    @Composable
    override fun invoke(modifier: Modifier): Modifier {
        // Density is captured here because composition locals cannot be read from the layout
        // callback, which runs outside composition.
        val density = LocalDensity.current

        // Whether this element is currently composed
        var isComposed by remember { mutableStateOf(false) }

        // Mark as composed when the step id is set, before the first layout callback, and
        // cleanup when composable is disposed
        DisposableEffect(stepId) {
            // Unregistering only when the flag is set avoids removing an entry this instance never
            // registered. The effect also re-runs when stepId changes, which drops the old id.
            isComposed = true
            onDispose {
                if (isComposed) {
                    state.unregisterElement(stepId)
                    isComposed = false
                }
            }
        }

        // Bounds are sent again on every layout pass, so scrolling or resizing keeps the
        // registered rectangle current.
        return modifier.onGloballyPositioned { coordinates ->
            // Only register while composed and attached
            if (isComposed && coordinates.isAttached) {
                // If bounds cannot be read, the previous registration is left unchanged.
                try {
                    // boundsInWindow is clipped by the element's ancestors, so a partly
                    // scrolled-out element registers only its visible part before padding is
                    // added.
                    val boundsInWindow = coordinates.boundsInWindow()

                    // Apply padding converted from dp to pixels
                    val paddingPx = with(density) { padding.dp.toPx() }
                    // The rectangle grows by the padding on all four sides. For example, with 8dp
                    // at density 2 (16px), a 100x40 element at (50,200) becomes 132x72 at
                    // (34,184).
                    val paddedPosition = Offset(
                        x = boundsInWindow.left - paddingPx,
                        y = boundsInWindow.top - paddingPx
                    )
                    val paddedSize = Size(
                        width = boundsInWindow.width + paddingPx * 2,
                        height = boundsInWindow.height + paddingPx * 2
                    )

                    // A Rect built from an offset and a size keeps the padded top-left corner;
                    // right and bottom are that corner plus the padded width and height.
                    val elementBounds = Rect(paddedPosition, paddedSize)

                    state.registerElement(stepId, elementBounds)

                } catch (_: Exception) {
                    // Bounds are not registered on failure
                }
            }
        }
    }
}
