/*
 * Keeps a string resource id and its format arguments, turning them into text only during
 * composition.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

class CashbackWithdrawalErrorMessage(
  val messageId: Int,
  vararg val args: Any
) {
  /**
   * The spread operator passes each stored arg as its own format argument rather than as one
   * array.
   */
  @Composable
  fun asString(): String = stringResource(messageId, *args)
}
