/*
 * Renders the dismiss label of the discard-changes prompt as a single text in the prompt's shared
 * style, placed inside the caller's row.
 */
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
 * Row-scoped dismiss label for the discard prompt.
 */
internal object DiscardChangesDismissLabel : @Composable (RowScope) -> Unit {
    // lambda-4 (EditProfileCommonComposable.kt:188)
    @Composable
    override fun invoke(rowScope: RowScope) {
        // The textPrimary color is the only visual difference from the confirm label, so keep the
        // 16 sp size, SemiBold weight and font in step with that label and the prompt title when
        // changing any of them.
        Text(
            text = stringResource(R.string.prompt_dismiss_confirm_discard_changes),
            color = Color.textPrimary,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
            ),
        )
    }
}
