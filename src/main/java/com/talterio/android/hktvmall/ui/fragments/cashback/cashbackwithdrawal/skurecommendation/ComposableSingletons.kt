/*
 * Holds shared composable lambdas for the SKU recommendation screen: a styled withdrawal button
 * label, a centered loading row for lazy lists, and two sample renderings built from fixed data.
 * Each lambda is a val on an object, so one instance is created when the object initializes and
 * reused by every caller.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.skurecommendation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import androidx.compose.foundation.layout.RowScope

import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.cashback.CashbackWithdrawalSummary
import com.talterio.android.hktvmall.bg.model.cashback.FpsRebateConversion

import androidx.compose.foundation.lazy.LazyItemScope

import androidx.compose.ui.res.stringResource

import java.math.BigDecimal

import androidx.compose.ui.Alignment

import androidx.compose.ui.text.TextStyle

import kotlinx.coroutines.flow.flowOf

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text

import androidx.compose.ui.unit.sp

object SkuRecommendationScreenLambdas {
   /**
    * The RowScope receiver lets this serve as a Row-based content slot, such as a button's
    * content.
    */
   internal val withdrawalButtonText: @Composable RowScope.() -> Unit = {
      Text(
         text = stringResource(R.string.cashback_withdrawal_button),
         style = TextStyle(
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily(Font(R.font.poppins_semibold))
         )
      )
   }

   /**
    * Renders the summary from fixed values; the empty trailing lambda turns its callback into a
    * no-op.
    */
   internal val withdrawalSummarySample: @Composable () -> Unit = {
      WithdrawalSummary(
         CashbackWithdrawalSummary(
            BigDecimal.valueOf(2001.0),
            "4002.00",
            FpsRebateConversion(BigDecimal.valueOf(2.0), BigDecimal.valueOf(1.0))
         ),
         {}
      )
   }

   /**
    * The LazyItemScope receiver makes this usable as a lazy list item. Filling the width centers
    * the spinner across the list rather than at the item's start.
    */
   internal val loadingIndicatorItem: @Composable LazyItemScope.() -> Unit = {
      Box(
         modifier = Modifier.fillMaxWidth(),
         contentAlignment = Alignment.Center
      ) {
         // No progress value is passed, so the indicator is indeterminate.
         CircularProgressIndicator()
      }
   }

   /**
    * Uses a default state. flowOf with no elements completes without emitting, so the screen
    * receives no events, and both callbacks do nothing.
    */
   internal val skuRecommendationScreenSample: @Composable () -> Unit = {
      SkuRecommendationScreen(
         SkuRecommendationUiState(),
         flowOf<SkuRecommendationUiEvent>(),
         {},
         {}
      )
   }
}
