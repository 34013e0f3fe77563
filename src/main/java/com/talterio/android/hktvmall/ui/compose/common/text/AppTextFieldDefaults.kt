/*
 * Holds the shared sizes, paddings, shape and colours for the app's text fields. textFieldColors
 * builds an AppTextFieldColors from ten colours, each defaulting to a fixed value or a colour
 * resource. The composable members read resources, so they can only be used inside a composition.
 */
package com.talterio.android.hktvmall.ui.compose.common.text

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R

// The Kotlin form of AppTextFieldDefaults.java, which is left out of the build: from Java it would
// have to call Compose's value-class (Dp, Color) members and AppTextFieldColors' constructor, whose
// JVM names are mangled. Same sizes, shapes and colours.

object AppTextFieldDefaults {
    const val AnimationDuration = 150

    val textFieldPaddingValues: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 6.dp)

    val textPaddingValues: PaddingValues = PaddingValues(vertical = 12.dp)

    /**
     * Takes the field's start padding for Ltr, which is 16.dp, so supporting text lines up with
     * the field's inner text. It is applied at both start and end, because horizontal sets both.
     */
    val supportingTextPaddingValues: PaddingValues =
        PaddingValues(horizontal = textFieldPaddingValues.calculateStartPadding(LayoutDirection.Ltr))

    val textFieldShape: RoundedCornerShape = RoundedCornerShape(12.dp)

    val paddingBetweenPopulatedLabelTextAndValue: Dp = 5.dp

    val textFieldBackgroundColor: Color
        /**
         * This is a getter rather than a stored value, because colorResource needs a composition
         * and reads the resource on each access.
         */
        @Composable get() = colorResource(R.color.white)

    /**
     * The arguments go to AppTextFieldColors by position, so their order here must match that
     * constructor's parameter order.
     */
    @Composable
    fun textFieldColors(
        textColor: Color = Color(0xFF1C1C25),
        cursorColor: Color = Color(0xFF1C1C25),
        labelColor: Color = colorResource(R.color.black),
        focusedLabelColor: Color = colorResource(R.color.black),
        placeholderColor: Color = colorResource(R.color.black),
        unfocusedBorderColor: Color = Color(0xFFD8DADC),
        focusedBorderColor: Color = colorResource(R.color.black),
        errorBorderColor: Color = Color(0xFFFF4C4C),
        supportingTextColor: Color = colorResource(R.color.black),
        errorSupportingTextColor: Color = Color(0xFFE4483F),
    ): AppTextFieldColors = AppTextFieldColors(
        textColor,
        cursorColor,
        labelColor,
        focusedLabelColor,
        placeholderColor,
        unfocusedBorderColor,
        focusedBorderColor,
        errorBorderColor,
        supportingTextColor,
        errorSupportingTextColor,
    )
}
