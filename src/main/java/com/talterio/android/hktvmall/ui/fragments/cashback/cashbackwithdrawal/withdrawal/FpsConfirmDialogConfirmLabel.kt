/*
 * Provides the confirm button label of the FPS confirm dialog as a composable lambda over the
 * TextButton's RowScope. It draws the text given at construction and ignores the scope.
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
 * Confirm label content for a TextButton row; 16sp matches the cancel label so only the weight
 * differs.
 */
internal class FpsConfirmDialogConfirmLabel(
    private val confirmText: String,
) : @Composable (RowScope) -> Unit {
    /**
     * No colour is set, so the text takes the enclosing button's content colour. The bold font
     * file and the Bold weight together give it the heavier look.
     */
    @Composable
    override fun invoke(
        textButtonScope: RowScope,
    ) {
        // Button Confirm: Bold
        Text(
            confirmText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(
                Font(
                    R.font.poppins_bold,
                ),
            ),
        )
    }
}
