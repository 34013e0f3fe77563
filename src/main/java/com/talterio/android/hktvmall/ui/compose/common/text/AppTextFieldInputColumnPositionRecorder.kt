/*
 * Writes the layout's position within its parent into shared Offset state, which
 * AppTextFieldLabelTextTargetOffset reads for its vertical shift. Every call replaces the previous
 * value.
 */
package com.talterio.android.hktvmall.ui.compose.common.text

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import kotlin.jvm.internal.Lambda

/**
 * Stores the position of the text within its parent.
 */
internal class AppTextFieldInputColumnPositionRecorder(
    private val textPositionInParent: MutableState<Offset>,
) : Lambda<Unit>(1), Function1<LayoutCoordinates, Unit> {
    /**
     * The position is relative to the parent, and the label offset adds its y to lift the label
     * above the text.
     */
    override fun invoke(it: LayoutCoordinates) {
        // positionInParent is in pixels, which matches the pixel line height it is later added to.
        textPositionInParent.value = it.positionInParent()
    }
}
