/*
 * One-off messages for the My Mall Dollar screen to show, as a toast or an error.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback

sealed interface MyMallDollarEvent {
    data class ShowToast(val message: String) : MyMallDollarEvent

    data class ShowError(val message: String) : MyMallDollarEvent
}
