package com.talterio.android.hktvmall.ui.fragments.editprofile.common

import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

/**
 * Unlike the other closures, this is a class holding one SnackbarData. A new instance is needed
 * per snackbar, so its message is read from its own data.
 */
internal class RoundedSnackbarMessageText(private val snackbarData: SnackbarData) : @Composable () -> Unit {
    // lambda-8's snackbar body (EditProfileCommonComposable.kt:228)
    @Composable
    override fun invoke() {
        // The text comes from the current snackbar data at run time, not from a string
        // resource. No color is passed, so the snackbar's content color applies; the 16 sp size
        // and weight match the fixed confirmation in
        // NameUpdatedSnackbarText.
        Text(
            text = snackbarData.visuals.message,
            style = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
            ),
        )
    }
}
