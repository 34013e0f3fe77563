package com.talterio.android.hktvmall.ui.compose.common.text

import androidx.compose.runtime.State
import kotlin.jvm.internal.Lambda

/**
 * The label text is populated when the text field is focused or its value is not empty.
 */
internal class AppTextFieldLabelTextPopulated(
    private val isFocused: State<Boolean>,
    private val isValueEmpty: State<Boolean>,
) : Lambda<Boolean>(0), Function0<Boolean> {
    /**
     * Focus alone populates the label, so an empty focused field still moves it; losing focus with
     * a value keeps it populated.
     */
    override fun invoke(): Boolean =
        isFocused.value ||
            !isValueEmpty.value
}
