package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import androidx.compose.foundation.layout.RowScope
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
 * Row-scoped confirm label of the discard prompt.
 */
internal object DiscardChangesConfirmLabel : @Composable (RowScope) -> Unit {
    // lambda-3 (EditProfileCommonComposable.kt:175)
    @Composable
    override fun invoke(rowScope: RowScope) {
        // A green color marks this as the confirm action of the discard prompt. Its sibling
        // dismiss text uses black; the weight, font and 16 sp size are the same as the dismiss
        // label's, so only the string and color tell the two buttons apart.
        Text(
            text = stringResource(R.string.prompt_discard_confirm_discard_changes),
            color = Color.buttonGreen,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
            ),
        )
    }
}
