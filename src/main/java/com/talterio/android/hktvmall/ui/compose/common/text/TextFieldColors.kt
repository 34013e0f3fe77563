package com.talterio.android.hktvmall.ui.compose.common.text

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

/**
 * The colours every app text field has: text, cursor and label, each as filled, disabled and
 * focused (the label's third is its error colour), and the supporting text below the field.
 */
open class TextFieldColors(
    textColor: Color,
    private val disabledTextColor: Color,
    focusedTextColor: Color,
    cursorColor: Color,
    disabledCursorColor: Color,
    focusedCursorColor: Color,
    labelColor: Color,
    disabledLabelColor: Color,
    errorLabelColor: Color,
    private val supportingTextColor: Color,
    private val errorSupportingTextColor: Color,
) {

    /** The supporting text's colour: the error colour while the value is in error, else the disabled or plain one. */
    @Composable
    fun supportingColor(enabled: Boolean, isError: Boolean): State<Color> = rememberUpdatedState(
        when {
            // Error is checked first, so a disabled field in error still shows the error colour.
            isError -> errorSupportingTextColor
            // Disabled supporting text takes the disabled text colour; there is no separate
            // disabled supporting colour.
            !enabled -> disabledTextColor
            else -> supportingTextColor
        }
    )
}
