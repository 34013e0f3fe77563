/*
 * Provides shared pieces for the cashback withdrawal screens: a top bar with a back button, title
 * and divider, a dimmed loading overlay, and two text colour shortcuts on Color's companion. The
 * top bar takes its icon from the singleton lambda in this package and hands navigation back to
 * the caller through onBack.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.strokePrimary

/**
 * Emits a Row and then a Divider as siblings, so the caller's layout decides how they stack. The
 * modifier applies only to the Row, never to the divider.
 */
@Composable
fun WithdrawalLayoutTopAppBar(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
    ) {
        IconButton(
            onClick = onBack,
            modifier = Modifier.size(36.dp),
            content = ComposableSingletonsWithdrawalCommonComposableKt.backArrowIcon
        )

        // weight(1f) gives the title all the width left after the two 36dp slots, so a long title
        // wraps instead of pushing the spacer out.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color.Black,
            fontFamily = FontFamily(Font(R.font.poppins_regular)),
            textAlign = TextAlign.Start,
            style = TextStyle(
                fontSize = 17.sp,
                fontWeight = FontWeight(600),
                fontFamily = FontFamily(Font(R.font.poppins_regular)),
                lineHeight = 22.sp
            )
        )

        // Matches the back button's 36dp width so the title area is balanced on both sides.
        Spacer(modifier = Modifier.size(36.dp))
    }

    Divider(
        modifier = Modifier.fillMaxWidth(),
        thickness = 1.dp,
        color = Color.strokePrimary
    )
}

@Composable
fun WithdrawalLoadingLayout(modifier: Modifier = Modifier) {
    // Transparent is black at zero alpha, so copying it with alpha 0.5 gives a half-opaque black
    // scrim behind the centered spinner.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Transparent.copy(alpha = 0.5f)),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}

/**
 * The getter builds a new Color on each read and is used as Color.textPrimary. It is the same
 * value as the search layout's back-arrow tint.
 */
val Color.Companion.textPrimary: Color
    get() = Color(0xFF1C1C25)

val Color.Companion.textSecondary: Color
    get() = Color(0xFF575757)
