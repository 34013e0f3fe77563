/*
 * Holds two shared composable lambdas for the cashback withdrawal layout: one draws a fixed
 * dialling-code prefix followed by spacing, and one draws nothing. As top-level values, every use
 * shares one instance.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.talterio.android.hktvmall.R

// Hong Kong dialling code shown in front of the phone number field.
internal val phoneCodeLambda: @Composable () -> Unit = {
    Row(
        modifier = Modifier.padding(start = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Colour, size, weight and font resource are set explicitly rather than taken from the
        // theme, so theme changes leave this prefix unchanged.
        Text(
            text = "+852",
            color = Color(0xFF000000),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily(Font(R.font.poppins_regular)),
        )
        // This 12dp gap separates the prefix from the content after it, matching the 12dp start
        // padding before the text.
        Spacer(modifier = Modifier.width(12.dp))
    }
}

/**
 * Empty content for slots that require a composable but should show nothing.
 */
internal val emptyLambda: @Composable () -> Unit = {
}
