/*
 * Supplies the default cancellation reasons for a hotel order, each as a key paired with a string
 * resource.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data;

import com.talterio.android.hktvmall.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HotelCancelOrderModelsKt {

    /**
     * Package-private; builds a new list of seven options on each call, keys reason_1 to reason_7,
     * each paired with the string resource of the same number, in that order.
     */
    static final List<CancellationReasonOption> getDefaultCancellationReasons() {
        return CollectionsKt.listOf(new CancellationReasonOption("reason_1", R.string.hotel_order_cancel_reason_1), new CancellationReasonOption("reason_2", R.string.hotel_order_cancel_reason_2), new CancellationReasonOption("reason_3", R.string.hotel_order_cancel_reason_3), new CancellationReasonOption("reason_4", R.string.hotel_order_cancel_reason_4), new CancellationReasonOption("reason_5", R.string.hotel_order_cancel_reason_5), new CancellationReasonOption("reason_6", R.string.hotel_order_cancel_reason_6), new CancellationReasonOption("reason_7", R.string.hotel_order_cancel_reason_7));
    }
}
