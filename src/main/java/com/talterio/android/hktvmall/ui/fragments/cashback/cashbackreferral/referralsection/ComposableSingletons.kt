/*
 * Holds three fixed composable lambdas: an empty one, a close icon drawn in its own colours with
 * no content description, and a one-line hint text in light grey Poppins at 16sp that ends in an
 * ellipsis when it is too long.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection

import com.talterio.android.hktvmall.R
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

/**
 * Each value is built once, when the object is first initialised, and then reused; none of the
 * lambdas captures outside state.
 */
internal object CashbackReferralLayoutLambdas {
  // CashbackReferralLayout.kt:94, an empty slot.
  internal val `lambda-1`: @Composable () -> Unit = {
  }

  // CashbackReferralLayout.kt:163.
  internal val `lambda-2`: @Composable () -> Unit = {
      Icon(painter = painterResource(R.drawable.ic_koc_close), contentDescription =
          null, tint = Color.Unspecified)
  }

  // CashbackReferralLayout.kt:190.
  internal val `lambda-3`: @Composable () -> Unit = {
      Text(
          text = stringResource(R.string.cashback_referral_code_inputtext_filed_hint),
          color = Color(0xFFB2B2B2),
          fontSize = 16.sp,
          fontFamily = FontFamily(Font(R.font.poppins_regular)),
          maxLines = 1,
          overflow = TextOverflow.Ellipsis
      )
  }
}
