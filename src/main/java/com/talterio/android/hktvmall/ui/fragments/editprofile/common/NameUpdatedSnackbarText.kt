package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

/**
 * Message body for the snackbar built in
 * NameUpdatedSnackbar. It is referenced there as a shared
 * object.
 */
internal object NameUpdatedSnackbarText : @Composable () -> Unit {
    // lambda-9 (EditProfileCommonComposable.kt:251)
    @Composable
    override fun invoke() {
        // No color is passed, unlike the prompt texts, so the snackbar's content color
        // applies.
        Text(
            text = stringResource(R.string.edit_name_your_name_has_been_updated),
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
            ),
        )
    }
}
