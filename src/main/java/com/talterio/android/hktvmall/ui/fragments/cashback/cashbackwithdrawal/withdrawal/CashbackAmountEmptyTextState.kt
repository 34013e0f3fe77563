/*
 * Supplies a fresh mutable text state on each call; because it is an object, one stable instance
 * can be passed as rememberSaveable's init.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Creates the field's text state, which starts empty until the user types.
 */
internal object CashbackAmountEmptyTextState :
    () -> MutableState<String> {
    override fun invoke(): MutableState<String> = mutableStateOf("")
}
