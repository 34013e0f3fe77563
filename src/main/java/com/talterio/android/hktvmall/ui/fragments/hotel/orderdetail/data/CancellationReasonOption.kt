/*
 * Models the cancellation reasons a user can pick and supplies the fixed default list. Each option
 * pairs a constant string id with an Android string resource, so the shown text follows the app's
 * resources while the id stays the same across languages.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data

import androidx.annotation.StringRes
import com.talterio.android.hktvmall.R

data class CancellationReasonOption(
    val id: String,
    @StringRes val displayTextRes: Int
)

/**
 * The reasons offered on the cancel order screen, in display order; ids run reason_1..reason_7.
 */
fun getDefaultCancellationReasons(): List<CancellationReasonOption> = listOf(
    CancellationReasonOption("reason_1", R.string.hotel_order_cancel_reason_1),
    CancellationReasonOption("reason_2", R.string.hotel_order_cancel_reason_2),
    CancellationReasonOption("reason_3", R.string.hotel_order_cancel_reason_3),
    CancellationReasonOption("reason_4", R.string.hotel_order_cancel_reason_4),
    CancellationReasonOption("reason_5", R.string.hotel_order_cancel_reason_5),
    CancellationReasonOption("reason_6", R.string.hotel_order_cancel_reason_6),
    CancellationReasonOption("reason_7", R.string.hotel_order_cancel_reason_7),
)
