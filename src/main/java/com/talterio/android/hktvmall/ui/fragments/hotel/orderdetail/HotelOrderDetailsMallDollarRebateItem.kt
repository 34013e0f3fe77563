/*
 * Lazy-list item that shows the mall dollar rebate card for the order held in the captured UI
 * state. The screen passes an instance directly as the content of a LazyColumn item, and adds it
 * only when the order detail is the Confirmed display model.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.component.MallDollarRebateCard
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelOrderDetailsDisplayModel
import com.talterio.android.hktvmall.ui.fragments.hotel.orderdetail.data.HotelOrderDetailsUiState

/**
 * Lazy-list item content for the mall dollar rebate card.
 */
@Suppress("ComposableLambdaParameterNaming", "ComposableLambdaParameterPosition")
internal class HotelOrderDetailsMallDollarRebateItem(
    private val uiState: HotelOrderDetailsUiState,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Any order detail other than Confirmed yields a null amount, so MallDollarRebateCard must
        // handle the missing rebate.
        MallDollarRebateCard(
            amount = (uiState.orderDetail as? HotelOrderDetailsDisplayModel.Confirmed)?.mallDollarRebate,
        )
    }
}
