/*
 * Supplies the confirm button label of the biometric request dialog as a composable lambda that
 * takes the TextButton's RowScope and ignores it. The text is passed in at construction and drawn
 * on each composition.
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

// Content of the dialog's confirm text button
internal class FpsBiometricRequestDialogConfirmLabel(
    private val confirmText: String,
) : @Composable (RowScope) -> Unit {
    /**
     * The confirm label uses the bold weight and bold font file, marking it as the main action
     * next to the regular cancel label.
     */
    @Composable
    override fun invoke(rowScope: RowScope) {
        // With no colour given, the label takes the button's content colour, which is the green
        // 0xFF00A759 set by the dialog's button colours.
        Text(
            confirmText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(R.font.poppins_bold)),
        )
    }
}
