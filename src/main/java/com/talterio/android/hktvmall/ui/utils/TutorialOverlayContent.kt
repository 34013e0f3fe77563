/*
 * Draws the tutorial overlay as two stacked layers in one full-screen Box. The lower layer is a
 * canvas that takes every tap and dims the screen except for a rounded hole over the current
 * highlight; the upper layer is the step's TooltipPopup. Both layers read the highlight bounds,
 * current step and error message from the shared TutorialState, so the hole and the tooltip follow
 * the same step. Taps on next, previous and a featured logo are handed to coroutines launched in a
 * scope tied to this composition.
 */
package com.talterio.android.hktvmall.ui.utils

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo
import kotlinx.coroutines.launch

/**
 * Full-screen tutorial overlay: dims the screen outside the current highlight and shows the step
 * tooltip unless the state holds an error message.
 */
internal class TutorialOverlayContent(
    private val state: TutorialHelper.TutorialState,
    private val popupBackgroundColor: Color,
    private val popupTextColor: Color,
    private val actionButtonBackgroundColor: Color,
    private val previousButtonImageResource: Int,
    private val onFeaturedClick: (FeaturedLogo) -> Unit
) : @Composable (AnimatedVisibilityScope) -> Unit {
    /**
     * The AnimatedVisibilityScope is not used, so the overlay looks the same throughout its enter
     * and exit animations.
     */
    @Composable
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // The scope is cancelled when the overlay leaves composition, which also cancels any step
        // change still in progress.
        val coroutineScope = rememberCoroutineScope()
        // Later children of a Box are drawn above and receive touches first, so the tooltip sits
        // over the dimming canvas and stays clickable.
        Box(modifier = androidx.compose.ui.Modifier.fillMaxSize()) {
            Box {
                // The canvas consumes every tap with an empty handler and no ripple, so nothing
                // under the dimmed area can be touched while the tutorial is shown.
                Canvas(
                    modifier = androidx.compose.ui.Modifier.fillMaxSize().clickable(
                        interactionSource = remember { androidx.compose.foundation.interaction.MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClickLabel = null,
                        role = null,
                        onClick = {}
                    )
                ) {
                    // Bounds are read inside the draw block, so the cutout follows the highlight
                    // when the state changes without rebuilding the canvas.
                    val highlight = this@TutorialOverlayContent.state.getCurrentHighlightBounds()
                    // Before any element has registered bounds, the whole screen is dimmed with no
                    // cutout.
                    if (highlight != null) {
                        val path = Path()
                        val cutOutRect = Rect(
                            highlight.left,
                            highlight.top,
                            highlight.right,
                            highlight.bottom
                        )
                        // Corner radius is the step's highlightRadius in dp, defaulting to 16 dp
                        // when no step is set, converted with this canvas's density.
                        path.addRoundRect(
                            RoundRect(
                                rect = cutOutRect,
                                cornerRadius = CornerRadius(
                                    (this@TutorialOverlayContent.state.getCurrentStep()?.highlightRadius ?: 16).dp.toPx()
                                )
                            )
                        )

                        // Dim everything except the highlighted area
                        clipPath(path = path, clipOp = ClipOp.Difference) {
                            // ClipOp.Difference keeps the rounded highlight clear while the 70%
                            // black layer covers the rest of the canvas.
                            drawRect(
                                color = Color(0xFF000000).copy(alpha = 0.7f),
                                size = size
                            )
                        }
                    } else {
                        // Fallback to simple rectangle
                        drawRect(
                            color = Color(0xFF000000).copy(alpha = 0.7f),
                            size = size
                        )
                    }
                }
            }
            val currentState = state
            // The error message is read once into a local, so the null check and the branch act on
            // the same value.
            val errorMessage = currentState.errorMessage

            // An error message suppresses the tooltip entirely; only the dimming layer stays
            // visible.
            if (errorMessage == null) {
                // These bounds are read during composition, while the cutout reads its own copy at
                // draw time.
                val highlight = state.getCurrentHighlightBounds()

                // The tooltip needs highlight bounds to position itself, so no tooltip is shown
                // until the target has been measured.
                if (highlight != null) {
                    // A current step is also required; with bounds but no step, only the dimming
                    // layer is shown.
                    state.getCurrentStep()?.let { step ->
                        TutorialHelper.TooltipPopup(
                            state = state,
                            step = step,
                            popupBackgroundColor = popupBackgroundColor,
                            popupTextColor = popupTextColor,
                            actionButtonBackgroundColor = actionButtonBackgroundColor,
                            previousButtonImageResource = previousButtonImageResource,
                            bounds = highlight,
                            onNext = {
                                coroutineScope.launch {
                                    // nextStep and prevStep are called inside launched coroutines,
                                    // so they may suspend without blocking the click handler.
                                    state.nextStep()
                                }
                            },
                            onPrev = {
                                coroutineScope.launch {
                                    state.prevStep()
                                }
                            },
                            onFeaturedClick = { logo ->
                                coroutineScope.launch {
                                    // The featured logo callback goes through the same scope, so
                                    // it also runs in a coroutine, like the step changes.
                                    onFeaturedClick(logo)
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
