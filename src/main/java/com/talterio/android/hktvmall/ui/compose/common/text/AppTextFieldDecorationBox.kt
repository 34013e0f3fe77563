/*
 * Draws the decoration of a text field around the caller's inner text field: a 1 dp bordered box
 * containing a row of an optional heading, the input column and an optional tailing slot. A single
 * derived populated flag, built from the focus and empty-value states, drives every target. These
 * are the offsets for the row, the input column and the label, and the label's text style, each
 * animated over 150 ms. Layout callbacks feed measured sizes back into state. The heading width
 * and the input column's position feed the label offset, and the input column's width sizes the
 * heading and tailing boxes, so those values settle only after a layout pass.
 */
package com.talterio.android.hktvmall.ui.compose.common.text

import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Decoration content of [AppTextField]: a bordered box holding the optional [heading] and [tailing]
 * slots, the animated label and the [innerTextField].
 */
internal class AppTextFieldDecorationBox(
    private val borderColor: Color,
    private val inputColumnPaddingValues: PaddingValues,
    private val isFocusedState: State<Boolean>,
    private val isValueEmptyState: State<Boolean>,
    private val populateLabel: Boolean,
    private val populatedLabelTextStyle: TextStyle,
    private val textPaddingValues: PaddingValues,
    private val heading: (@Composable BoxScope.(Color) -> Unit)?,
    private val tailing: (@Composable BoxScope.(Color) -> Unit)?,
    private val textAndIconColor: Color,
    private val labelText: String?,
    private val labelTextStyle: TextStyle,
    private val value: String,
    private val innerTextField: @Composable () -> Unit,
) : @Composable () -> Unit {

    /**
     * The state holders and derived states are created on first composition and reused afterwards.
     * Constructor arguments read directly in this body take effect on every recomposition:
     * borderColor, textAndIconColor, value, labelText and the heading and tailing slots.
     */
    @Composable
    override fun invoke() {
        // Read on each composition and handed to the offset computations and the size recorder,
        // which use it to convert between dp and pixels.
        val density = LocalDensity.current
        // Written by the heading's onSizeChanged; stays 0 when there is no heading.
        val headingWidth = remember {
            mutableIntStateOf(0)
        }
        // Holds the input column's last reported position, which is Offset.Zero until the first
        // global positioning callback runs. Among the states here, only the label offset
        // computation reads it.
        val inputColumnPosition = remember {
            mutableStateOf(Offset.Zero)
        }
        // Shared by every offset and style below, so the label, inner text field and side slots
        // all switch on the same populated flag. derivedStateOf only notifies readers when the
        // combined result flips, not on every focus or value change.
        val labelTextPopulated = remember {
            // It receives the focus and emptiness State holders themselves rather than their
            // current values, so each evaluation sees the latest focus and emptiness.
            derivedStateOf(
                AppTextFieldLabelTextPopulated(isFocusedState, isValueEmptyState),
            )
        }
        // The border is applied before the padding, so the 1 dp outline sits on the outer edge and
        // inputColumnPaddingValues insets everything inside it.
        Box(
            modifier = Modifier
                .border(
                    width = 1.dp,
                    color = borderColor,
                    shape = AppTextFieldDefaults.textFieldShape,
                )
                .padding(
                    paddingValues = inputColumnPaddingValues,
                ),
        ) {
            // Recomputed only when labelTextPopulated or another state it reads changes; the other
            // arguments are captured once by remember and not refreshed if they change.
            val innerTextFieldOffset = remember {
                derivedStateOf(
                    AppTextFieldInnerTextFieldTargetOffset(
                        populateLabel,
                        density,
                        labelTextPopulated,
                        populatedLabelTextStyle,
                        textPaddingValues,
                    ),
                )
            }
            // All animations here share the same 150 ms tween so the label, field and side slots
            // move together.
            val animatedInnerTextFieldOffset = animateIntOffsetAsState(
                targetValue = innerTextFieldOffset.value,
                animationSpec = tween(
                    durationMillis = 150,
                ),
                label = "",
            )
            // The whole row is shifted as one. Its children keep 4 dp gaps, start from the left
            // and are centred vertically, so the slots and the input column line up on a shared
            // midline.
            Row(
                horizontalArrangement = Arrangement.spacedBy(
                    space = 4.dp,
                    alignment = Alignment.Start,
                ),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .offset(
                        remember(animatedInnerTextFieldOffset) {
                            // Passed to the lambda form of offset, so the animated state is read
                            // during placement. Each animation frame then moves the row without
                            // recomposing it. The key is the animation state holder, which stays
                            // the same across recompositions, so the lambda object is built once.
                            AppTextFieldRowAnimatedOffset(animatedInnerTextFieldOffset)
                        },
                    ),
            ) {
                // Starts at 0.dp, so on the first frame the heading and tailing boxes are
                // zero-wide until the input column has been measured once.
                val inputColumnWidth = remember {
                    mutableStateOf(0.dp)
                }
                // Captured once by remember: later changes to populateLabel or density are not
                // picked up by this derived state.
                val inputColumnOffset = remember {
                    derivedStateOf(
                        AppTextFieldInputColumnTargetOffset(
                            populateLabel,
                            density,
                            labelTextPopulated,
                        ),
                    )
                }
                // A second animation, independent of the row's. The heading, inner field and
                // tailing offsets all read from it, while the row follows the other one.
                val animatedInputColumnOffset = animateIntOffsetAsState(
                    targetValue = inputColumnOffset.value,
                    animationSpec = tween(
                        durationMillis = 150,
                    ),
                    label = "",
                )
                // The heading box is only composed when a heading slot is given; when absent,
                // headingWidth keeps its initial 0.
                if (heading != null) {
                    // onSizeChanged comes after width, so the recorded heading width is the width
                    // this box was given from inputColumnWidth, not the heading content's natural
                    // width. The offset before it does not change the reported size.
                    Box(
                        modifier = Modifier
                            .width(
                                inputColumnWidth.value,
                            ).offset(
                                remember(animatedInputColumnOffset) {
                                    // The same lambda-form offset as the row, but driven by the
                                    // input column animation, so the heading moves at placement
                                    // time only.
                                    AppTextFieldHeadingAnimatedOffset(animatedInputColumnOffset)
                                },
                            ).onSizeChanged(
                                remember {
                                    // Records the heading's measured width into headingWidth,
                                    // which the label offset reads so the label can be placed
                                    // relative to the heading.
                                    AppTextFieldHeadingWidthRecorder(headingWidth)
                                },
                            ),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The slot runs in this Box's scope and receives textAndIconColor, so it
                        // can align its own content within the box and tint it.
                        heading(
                            textAndIconColor,
                        )
                    }
                }
                // weight 1f gives the input column the row's remaining width, which is measured
                // after the unweighted heading and tailing boxes.
                Box(
                    modifier = Modifier
                        .weight(
                            weight = 1f,
                        ).onGloballyPositioned(
                            remember {
                                // Stores the input column's position into inputColumnPosition,
                                // which the label offset also reads. Both inputs arrive after
                                // layout, so the label offset can change one frame later than the
                                // focus change.
                                AppTextFieldInputColumnPositionRecorder(inputColumnPosition)
                            },
                        ).onSizeChanged(
                            remember(density) {
                                // Converts the input column's pixel size to dp with the current
                                // density, so the heading and tailing boxes can reuse it as their
                                // width. Keyed on density so a density change rebuilds the
                                // callback rather than keeping a stale one.
                                AppTextFieldInputColumnHeightRecorder(density, inputColumnWidth)
                            },
                        ),
                ) {
                    // Yields the style the label should end at. It has no remember keys, so it
                    // keeps the two styles and the populateLabel flag it was first built with.
                    val targetLabelStyle = remember {
                        derivedStateOf(
                            AppTextFieldTargetLabelTextStyle(
                                populateLabel,
                                populatedLabelTextStyle,
                                labelTextStyle,
                                labelTextPopulated,
                            ),
                        )
                    }
                    // Animates between the unpopulated and populated label styles, giving the
                    // shrinking-label effect.
                    val labelAndContentInteractionScale = animateTextStyleAsState(
                        targetValue = targetLabelStyle.value,
                        animationSpec = tween(
                            durationMillis = 150,
                        ),
                    )
                    // Receives the heading width and input column position holders along with the
                    // populated flag. A new measurement written by the layout callbacks
                    // re-evaluates the target, not only a change in focus or value.
                    val labelAndContentInteractionOffset = remember {
                        derivedStateOf(
                            AppTextFieldLabelTextTargetOffset(
                                populateLabel,
                                density,
                                labelTextPopulated,
                                populatedLabelTextStyle,
                                headingWidth,
                                inputColumnPosition,
                            ),
                        )
                    }
                    // Any change of target is animated, including one caused by a late
                    // measurement, so the label glides into place rather than jumping.
                    val animatedLabelTextOffset = animateIntOffsetAsState(
                        targetValue = labelAndContentInteractionOffset.value,
                        animationSpec = tween(
                            durationMillis = 150,
                        ),
                        label = "",
                    )
                    // Invisible copy of the label in its unpopulated style, so the box keeps its size.
                    Text(
                        text = labelText ?: "",
                        modifier = Modifier.padding(
                            paddingValues = textPaddingValues,
                        ).alpha(
                            alpha = 0f,
                        ),
                        style = labelTextStyle,
                    )
                    // With populateLabel off, the label acts as a placeholder and is hidden once
                    // the value is non-empty. With it on, the label stays visible and moves
                    // instead.
                    Text(
                        text = labelText ?: "",
                        modifier = Modifier
                            .offset(
                                remember(animatedLabelTextOffset) {
                                    // Offset comes before padding in this chain, so the label text
                                    // and its padding move together as one block.
                                    AppTextFieldLabelAnimatedOffset(animatedLabelTextOffset)
                                },
                            ).padding(
                                paddingValues = textPaddingValues,
                            ).alpha(
                                alpha = if (!populateLabel && value.isNotEmpty()) 0f else 1f,
                            ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (populateLabel && labelTextPopulated.value) 1 else Int.MAX_VALUE,
                        style = labelAndContentInteractionScale.value,
                    )
                    // The inner text field shares animatedInputColumnOffset with the heading and
                    // tailing so all three shift by the same amount.
                    Box(
                        modifier = Modifier
                            .offset(
                                remember(animatedInputColumnOffset) {
                                    // A lambda-form offset over the input column animation, so the
                                    // caller's inner text field is moved at placement without
                                    // being recomposed.
                                    AppTextFieldInnerTextFieldAnimatedOffset(animatedInputColumnOffset)
                                },
                            ),
                    ) {
                        // Drawn after both label copies, so within this box the caller's field
                        // sits on top of them.
                        innerTextField()
                    }
                }
                // Sized to the input column's measured width, like the heading box.
                if (tailing != null) {
                    // Composed only when a tailing slot is given, like the heading box, but it has
                    // no size recorder, so its width feeds no other state.
                    Box(
                        modifier = Modifier.width(
                            inputColumnWidth.value,
                        ).offset(
                            remember(animatedInputColumnOffset) {
                                // Its own offset object over the same input column animation,
                                // keyed on that state like the heading's.
                                AppTextFieldTailingAnimatedOffset(animatedInputColumnOffset)
                            },
                        ),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Gets the same textAndIconColor as the heading, so both side slots share
                        // one colour.
                        tailing(
                            textAndIconColor,
                        )
                    }
                }
            }
        }
    }
}
