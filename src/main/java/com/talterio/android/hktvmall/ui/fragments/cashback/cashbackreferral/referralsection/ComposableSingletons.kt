package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection

import com.talterio.android.hktvmall.R
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import v2.TextOverflow
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.unit.sp

/**
 * Holds composable lambdas with no captured state, created once and shared so every recomposition
 * reuses the same instance.
 */
internal object `ComposableSingletons$CashbackReferralLayoutKt` {
  internal val `lambda-1`: Function2<Composer, Int, Any?> =
      composableLambdaInstance(1291141413, false) { composer: Composer, changed: Int ->
    if ((changed and 11) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
    } else  {
      if (isTraceInProgress()) {
        // Tracing calls come in pairs; every traceEventStart must be matched by traceEventEnd on
        // the same path or the trace stack is left unbalanced.
        traceEventStart(1291141413, changed, -1,
            "com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection.ComposableSingletons\$CashbackReferralLayoutKt.lambda-1.<anonymous> (CashbackReferralLayout.kt:94)")
      }
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

  /**
   * The key passed to composableLambdaInstance must stay unique and stable, since it identifies
   * this group across recompositions.
   */
  internal val `lambda-2`: Function2<Composer, Int, Any?> =
      composableLambdaInstance(720082646, false) { composer: Composer, changed: Int ->
    if ((changed and 11) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
    } else  {
      if (isTraceInProgress()) {
        traceEventStart(720082646, changed, -1,
            "com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection.ComposableSingletons\$CashbackReferralLayoutKt.lambda-2.<anonymous> (CashbackReferralLayout.kt:163)")
      }
      // A null content description is only for decoration; the unspecified tint keeps the
      // drawable's own colours.
      Icon(painter = painterResource(R.drawable.ic_koc_close), contentDescription =
          null, tint = Color.Unspecified)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }

  internal val `lambda-3`: Function2<Composer, Int, Any?> =
      composableLambdaInstance(-943736088, false) { composer: Composer, changed: Int ->
    if ((changed and 11) == 2 && composer.skipping) {
      composer.skipToGroupEnd()
    } else  {
      if (isTraceInProgress()) {
        traceEventStart(-943736088, changed, -1,
            "com.talterio.android.hktvmall.ui.fragments.cashback.cashbackreferral.referralsection.ComposableSingletons\$CashbackReferralLayoutKt.lambda-3.<anonymous> (CashbackReferralLayout.kt:190)")
      }
      // One line with an ellipsis stops a long hint from making the input field grow taller.
      Text(
          text = stringResource(R.string.cashback_referral_code_inputtext_filed_hint),
          color = Color(0xFFB2B2B2),
          fontSize = 16.sp,
          fontFamily = FontFamily(Font(R.font.poppins_regular)),
          maxLines = 1,
          overflow = TextOverflow.Ellipsis
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
