/*
 * Computes where the label text should sit relative to its laid-out position. It combines three
 * values: the heading width from AppTextFieldHeadingWidthRecorder, the text position from
 * AppTextFieldInputColumnPositionRecorder, and the populated style's line height. Together they
 * place the label left of the heading and above the text. Until those recorders run, the two
 * states hold whatever the caller first put in them, and the result is computed from those values.
 */
package com.talterio.android.hktvmall.ui.compose.common.text

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.jvm.internal.Lambda
import kotlin.math.roundToInt

/**
 * Offset of the label text. While the label is populated it is moved left by the
 * heading width and up above the text position; otherwise it stays at zero.
 */
internal class AppTextFieldLabelTextTargetOffset(
    private val populateLabel: Boolean,
    private val density: Density,
    private val labelTextPopulated: State<Boolean>,
    private val populatedLabelTextStyle: TextStyle,
    private val headingWidth: MutableIntState,
    private val textPositionInParent: MutableState<Offset>,
) : Lambda<IntOffset>(0), Function0<IntOffset> {
    /**
     * Both flags must hold; with populateLabel false the label never moves, whatever the focus or
     * value.
     */
    override fun invoke(): IntOffset =
        if (populateLabel &&
            labelTextPopulated.value
        ) {
            // Both parts are negative: the label moves left by the heading width and up by the
            // populated style's value plus the text's y, rounded once at the end, so 12.4 plus
            // 10.3 gives -23.
            IntOffset(
                -headingWidth.intValue,
                -(with(density) { populatedLabelTextStyle.lineHeight.toPx() } + textPositionInParent.value.y).roundToInt(),
            )
        } else {
            // Zero leaves the label where it was laid out. As in the other offset targets, the
            // line height must be in sp for toPx not to throw.
            IntOffset.Zero
        }
}
