/*
 * Draws the popular destinations card as a single lazy-list item: a white rounded box with a
 * header and one BaseSearchItem row per destination. The rows sit in a plain Column, not as
 * separate lazy items, so the whole card is composed at once whatever the list length. Each row's
 * click goes through a HotelDestinationPopularRowClick to the caller.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.base.BaseSearchItem
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.theme.Typography

/**
 * Lazy-list item content for the popular destinations section. Shows a header, then one row per
 * entry in popularDestinations, and each row's click goes to onClickHotItem.
 */
internal class HotelDestinationPopularItem(
    private val popularDestinations: List<HotelDestinationData>,
    private val onClickHotItem: (item: HotelDestinationData) -> Unit,
) : @Composable (LazyItemScope) -> Unit {

    /**
     * The item scope is unused; the card reads only the list and callback captured at
     * construction, so new destinations need a new instance.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Background is drawn before the padding, so the 12dp rounded card covers the whole width.
        // Content sits 16dp in from the sides, 16dp below the top and 10dp above the bottom.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(12.dp))
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 10.dp)
        ) {
            // The Column adds no spacing of its own; each row's 6dp above and below puts adjacent
            // rows 12dp apart, and the last row ends 6dp plus the card's 10dp, so 16dp, above the
            // card's bottom edge.
            Column {
                // The header text is the same for every list and is read from string resources, so
                // its wording follows the current resource configuration.
                Text(
                    text = stringResource(R.string.hotel_destination_popular_header),
                    color = Color.Black,
                    style = Typography.titleSemiBold
                )
                // Total gap under the header is about 10dp: this 4dp spacer plus the 6dp top
                // padding of the first row.
                Spacer(Modifier.height(4.dp))
                // An empty list still draws the card and the header, with no rows under them.
                popularDestinations.forEach { item ->
                    BaseSearchItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 6.dp),
                        data = item,
                        onClick = remember(onClickHotItem) {
                            // The wrapper is remembered with onClickHotItem as its key, so it is
                            // rebuilt only when that callback changes, not on every recomposition.
                            HotelDestinationPopularRowClick(onClickHotItem)
                        }
                    )
                }
            }
        }
    }
}
