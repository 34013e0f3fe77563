package com.talterio.android.hktvmall.ui.compose.common.text

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color

/**
 * Supplies the base class with filled, disabled and focused colors in a repeated pattern; the
 * unfocused-empty colors enabledColor and enabledBorderColor are kept here and never passed up.
 */
class AppTextFieldColors(
    private val disabledColor: Color,
    private val enabledColor: Color,
    private val focusedColor: Color,
    private val filledColor: Color,
    private val errorColor: Color,
    private val enabledBorderColor: Color,
    private val focusedBorderColor: Color,
    private val errorBorderColor: Color,
    private val supportingTextColor: Color,
    private val errorSupportingTextColor: Color
) : TextFieldColors(
    filledColor,
    disabledColor,
    focusedColor,
    filledColor,
    disabledColor,
    focusedColor,
    filledColor,
    disabledColor,
    errorColor,
    supportingTextColor,
    errorSupportingTextColor,
) {

    /**
     * Represents the content color for a text field based on whether the text field is enabled,
     * errored, empty and focused. The color is animated while the text field is enabled.
     *
     * @param enabled whether the text field is enabled
     * @param isError whether the text field's current value is in error. If true, the text will be
     * drawn using [errorColor]
     * @param isEmpty whether the text field has no input; a non-empty field uses [filledColor]
     * @param focused whether the text field is focused
     */
    @Composable
    fun textAndIconColor(enabled: Boolean, isError: Boolean, isEmpty: Boolean, focused: Boolean): State<Color> {
        // Order sets precedence: an error wins even when disabled, and focus wins over filled, so
        // a focused field with text shows focusedColor.
        val color = when {
            isError -> errorColor
            !enabled -> disabledColor
            focused -> focusedColor
            !isEmpty -> filledColor
            else -> enabledColor
        }
        // Enabled fields fade over 150 ms between states; a disabled field switches at once, and
        // toggling enabled swaps which state holder is used.
        return if (enabled) {
            animateColorAsState(targetValue = color, animationSpec = tween(durationMillis = 150), label = "")
        } else {
            rememberUpdatedState(color)
        }
    }

    /**
     * Represents the color used for the border indicating a specific state.
     *
     * @param focused whether the text field is focused. If `true`, the border will be displayed in [focusedBorderColor].
     * @param isError whether the text field's current value is in error. If `true`, the border will be displayed in [errorBorderColor].
     */
    @Composable
    fun borderColor(focused: Boolean, isError: Boolean): State<Color> {
        // Error outranks focus; disabled state is not an input here, so a disabled field still
        // gets a border from this order.
        val target = when {
            isError -> errorBorderColor
            focused -> focusedBorderColor
            else -> enabledBorderColor
        }

        // Always animated, unlike the text color, even when the field is disabled.
        val indicatorColor =
            animateColorAsState(targetValue = target, animationSpec = tween(durationMillis = 150), label = "")
        return indicatorColor
    }
}
