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
 * Description text of the discard prompt. It is the only prompt text at 14 sp with the normal
 * weight, so it reads lighter than the title.
 */
internal object DiscardChangesPromptDescription : @Composable () -> Unit {
    // lambda-6 (EditProfileCommonComposable.kt:163)
    @Composable
    override fun invoke() {
        // At 14 sp this sits 2 sp below the title's 16 sp. Changing one without the other
        // alters the visual hierarchy.
        Text(
            text = stringResource(R.string.prompt_des_confirm_discard_changes),
            color = Color.textPrimary,
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
            ),
        )
    }
}
