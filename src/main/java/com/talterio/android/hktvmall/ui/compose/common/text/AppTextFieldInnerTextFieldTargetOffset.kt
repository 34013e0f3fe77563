/*
 * Computes the target vertical offset of the inner text field. The field is shifted only when
 * labels may populate and the label is populated. The shift is the populated style's line height
 * minus the top text padding, both in pixels; otherwise the field stays at zero.
 */
package com.talterio.android.hktvmall.ui.compose.common.text

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.State
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.jvm.internal.Lambda
import kotlin.math.roundToInt

/**
 * Offset of the inner text field while the label is populated; otherwise zero.
 */
internal class AppTextFieldInnerTextFieldTargetOffset(
    private val populateLabel: Boolean,
    private val density: Density,
    private val labelTextPopulated: State<Boolean>,
    private val populatedLabelTextStyle: TextStyle,
    private val textPaddingValues: PaddingValues,
) : Lambda<IntOffset>(0), Function0<IntOffset> {
    /**
     * The style's line height must be given in sp, because Compose's TextUnit toPx throws for an
     * unspecified or em value. With populateLabel false the state is never read, since && stops
     * early.
     */
    override fun invoke(): IntOffset =
        if (populateLabel &&
            labelTextPopulated.value
        ) {
            // The shift is the populated style's value minus the padding converted to pixels,
            // rounded once, so 20.0 minus 8.0 px gives 12; a larger padding gives an upward shift.
            IntOffset(
                0,
                (
                    with(density) { populatedLabelTextStyle.lineHeight.toPx() } - with(density) {
                        textPaddingValues.calculateTopPadding().toPx()
                    }
                    ).roundToInt(),
            )
        } else {
            // Zero leaves the field at its laid-out position.
            IntOffset.Zero
        }
}
