package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

/**
 * Title text of the discard prompt. It shares the 16 sp size and weight with the button
 * labels.
 */
internal object DiscardChangesPromptTitle : @Composable () -> Unit {
    // lambda-5 (EditProfileCommonComposable.kt:152)
    @Composable
    override fun invoke() {
        // Only the text, color and style are set; everything else keeps its default.
        Text(
            text = stringResource(R.string.prompt_title_confirm_discard_changes),
            color = Color.textPrimary,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
            ),
        )
    }
}
