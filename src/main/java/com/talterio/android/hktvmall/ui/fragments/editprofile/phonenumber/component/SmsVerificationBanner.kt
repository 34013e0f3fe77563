/*
 * Shows one line of text naming where the verification code was sent, filled from a string
 * resource with the dial code and the number.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber.component

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R

/**
 * Tells the user which number the verification code was sent to.
 */
@Composable
fun SmsVerificationBanner(
    dialCode: String,
    phoneNumber: String,
    modifier: Modifier = Modifier
) {
    // The dial code and phone number fill the resource's format arguments in that order. Padding
    // is added after the caller's modifier, so the caller's own modifiers apply outside the 16 by
    // 12 dp inset.
    Text(
        text = stringResource(R.string.sms_verification_banner_message, dialCode, phoneNumber),
        fontSize = 14.sp,
        color = colorResource(id = R.color.black),
        modifier = modifier.padding(horizontal = 16.dp, vertical = 12.dp)
    )
}
