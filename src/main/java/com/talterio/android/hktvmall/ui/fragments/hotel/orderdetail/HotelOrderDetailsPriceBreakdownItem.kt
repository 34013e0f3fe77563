/*
 * Lazy-list item that draws the price breakdown section from the captured UI state and turns its
 * two taps into view model actions. The price detail link sends OnClickPriceDetails, and the
 * payment method link sends OnClickChangePaymentMethod. The screen adds this item for every order
 * status.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component.PriceBreakdownSection
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelOrderDetailsAction
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelOrderDetailsUiState

/**
 * Lazy-list item content for the price breakdown of the captured uiState.
 */
@Suppress("ComposableLambdaParameterNaming", "ComposableLambdaParameterPosition")
internal class HotelOrderDetailsPriceBreakdownItem(
    private val uiState: HotelOrderDetailsUiState,
    private val onUIAction: (HotelOrderDetailsAction) -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // priceInfo is null when the state holds no order detail, and PriceBreakdownSection
        // receives that null as it is.
        PriceBreakdownSection(
            modifier = Modifier,
            priceInfo = uiState.orderDetail?.priceInfo,
            onClickPriceDetail = { onUIAction(HotelOrderDetailsAction.OnClickPriceDetails) },
            onChangePaymentMethod = { onUIAction(HotelOrderDetailsAction.OnClickChangePaymentMethod) },
        )
    }
}
