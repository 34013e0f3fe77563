/*
 * Provides the cancel button label of the FPS confirm dialog as a composable lambda over the
 * TextButton's RowScope. It draws one Text from the string given at construction and does not use
 * the scope.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

/**
 * Cancel label content for a TextButton row; regular weight keeps it visually secondary to the
 * bold confirm label.
 */
internal class FpsConfirmDialogCancelLabel(
    private val cancelText: String,
) : @Composable (RowScope) -> Unit {
    /**
     * This label matches the biometric request dialog's cancel label in size, weight and font
     * file, so a style change to one may need to be repeated in the other.
     */
    @Composable
    override fun invoke(
        textButtonScope: RowScope,
    ) {
        // Colour is not set, so the text takes the button's content colour.
        Text(
            cancelText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily(
                Font(
                    R.font.poppins_regular,
                ),
            ),
        )
    }
}
