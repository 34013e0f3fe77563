/*
 * Copies the width of each reported size into a mutable int state shared with
 * AppTextFieldLabelTextTargetOffset. Each call overwrites the last value, and the height is
 * dropped.
 */
package com.talterio.android.hktvmall.ui.compose.common.text

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.IntSize
import kotlin.jvm.internal.Lambda

/**
 * Stores the measured width of the heading.
 */
internal class AppTextFieldHeadingWidthRecorder(
    private val headingWidth: MutableIntState,
) : Lambda<Unit>(1), Function1<IntSize, Unit> {
    /**
     * Only the width is kept, in pixels; the label offset later shifts left by this value.
     */
    override fun invoke(it: IntSize) {
        headingWidth.intValue = it.width
    }
}
