/*
 * Computes the target offset of the input column. It is a downward shift by
 * AppTextFieldDefaults.paddingBetweenPopulatedLabelTextAndValue in whole pixels, and only when
 * labels may populate and the label is populated. For example, a 4 dp padding at density 2.5 gives
 * 10 px. Only the y component ever changes.
 */
package com.talterio.android.hktvmall.ui.compose.common.text

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.jvm.internal.Lambda

/**
 * Offset of the input column, shifted down by the padding between the populated
 * label and the value while the label is populated.
 */
internal class AppTextFieldInputColumnTargetOffset(
    private val populateLabel: Boolean,
    private val density: Density,
    private val labelTextPopulated: State<Boolean>,
) : Lambda<IntOffset>(0), Function0<IntOffset> {
    /**
     * Shares the populated condition with the label offset and style so all three change in step.
     */
    override fun invoke(): IntOffset =
        if (populateLabel &&
            labelTextPopulated.value
        ) {
            // The padding is converted from dp to pixels through the density and rounded.
            IntOffset(
                0,
                with(density) { AppTextFieldDefaults.paddingBetweenPopulatedLabelTextAndValue.roundToPx() },
            )
        } else {
            // With populateLabel false the state is not read, since && stops early, so the column
            // always stays at zero.
            IntOffset.Zero
        }
}
