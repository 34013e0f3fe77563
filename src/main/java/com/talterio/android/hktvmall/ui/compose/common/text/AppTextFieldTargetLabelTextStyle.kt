/*
 * Chooses the label's target text style with the same populate test as the offset targets. The
 * chosen style object is returned as passed in, with no merging of the two.
 */
package com.talterio.android.hktvmall.ui.compose.common.text

import androidx.compose.runtime.State
import androidx.compose.ui.text.TextStyle
import kotlin.jvm.internal.Lambda

/**
 * Target text style of the label: [populatedLabelTextStyle] while the label is
 * populated, otherwise [labelTextStyle].
 */
internal class AppTextFieldTargetLabelTextStyle(
    private val populateLabel: Boolean,
    private val populatedLabelTextStyle: TextStyle,
    private val labelTextStyle: TextStyle,
    private val labelTextPopulated: State<Boolean>,
) : Lambda<TextStyle>(0), Function0<TextStyle> {
    /**
     * The same two conditions as the label offset, so the style and the position switch together.
     */
    override fun invoke(): TextStyle =
        if (populateLabel &&
            labelTextPopulated.value
        ) {
            // The populated style also supplies the line height used by the offset classes, so the
            // label's size and its shift come from one source.
            populatedLabelTextStyle
        } else {
            labelTextStyle
        }
}
