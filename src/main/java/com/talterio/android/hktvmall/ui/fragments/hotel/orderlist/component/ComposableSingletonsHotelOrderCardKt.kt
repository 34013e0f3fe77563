/*
 * Composable lambdas that render hotel order card labels as 14sp Text inside a ColumnScope, each
 * reading its string resource when composed. Storing them as object fields lets the same lambda
 * instance be passed to any slot that expects this receiver type.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderlist.component

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import com.talterio.android.hktvmall.R
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object ComposableSingletonsHotelOrderCardKt {
    /**
     * Pairs SemiBold weight with the poppins_semibold font resource.
     */
    internal val bookAgainLabel: @Composable ColumnScope.() -> Unit = {
        Text(
            stringResource(R.string.hotel_order_book_again),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = FontFamily(Font(R.font.poppins_semibold)),
        )
    }

    /**
     * Uses the same semibold font resource as bookAgainLabel but asks for Bold weight instead of
     * SemiBold.
     */
    internal val checkInVoucherLabel: @Composable ColumnScope.() -> Unit = {
        Text(
            stringResource(R.string.hotel_order_checkin_voucher),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily(Font(R.font.poppins_semibold)),
        )
    }

    /**
     * A second book-again label with no custom font family, so the default family applies.
     */
    internal val plainBookAgainLabel: @Composable ColumnScope.() -> Unit = {
        Text(
            stringResource(R.string.hotel_order_book_again),
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
