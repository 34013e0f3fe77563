/*
 * Renders the cancel button label of the biometric request dialog as a Compose content lambda for
 * a TextButton's RowScope slot. The scope is received but never used, and the text is fixed when
 * the object is built.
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

// Content of the dialog's cancel text button
internal class FpsBiometricRequestDialogCancelLabel(
    private val cancelText: String,
) : @Composable (RowScope) -> Unit {
    /**
     * The cancel label uses the regular weight and regular font file, setting it apart from the
     * bold confirm label at the same 16sp size.
     */
    @Composable
    override fun invoke(rowScope: RowScope) {
        // No colour is given, so the text takes the content colour set by the enclosing button's
        // colours, the green used by the dialog's buttons.
        Text(
            cancelText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            fontFamily = FontFamily(Font(R.font.poppins_regular)),
        )
    }
}
