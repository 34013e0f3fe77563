/*
 * Renders one titled group of destination search results as a white rounded card inside a lazy
 * list. The class is itself a composable function of LazyItemScope, so an instance can be passed
 * straight as item content. The constructor fixes the title, the rows and the click handler, and
 * invoke lays out a header followed by one BaseSearchItem per entry, in list order.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.base.BaseSearchItem
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData

/**
 * Lazy-list item content for one group of search results. The type string is the section title,
 * and every item in the group shares onClickItem.
 */
internal class HotelDestinationSearchResultGroupItem(
    private val type: String,
    private val items: List<HotelDestinationData>,
    private val onClickItem: (item: HotelDestinationData) -> Unit,
) : @Composable (LazyItemScope) -> Unit {

    /**
     * The itemScope receiver is not used, so the layout depends only on the constructor values.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The outer 8dp vertical padding comes before the background, so it leaves space outside
        // the 20dp rounded card. The later 16dp padding insets the content inside the card.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .background(Color.White, RoundedCornerShape(20.dp))
                .padding(16.dp)
        ) {
            Column {
                // The header always comes first, then the rows in the same order as items. Each
                // row adds 4dp above and below, so neighbouring rows sit 8dp apart.
                SectionHeader(title = type)
                // Rows do not fill the width, unlike the popular section. An empty items list
                // leaves only the header inside the card.
                items.forEach { item ->
                    BaseSearchItem(
                        modifier = Modifier
                            .padding(vertical = 4.dp),
                        data = item,
                        onClick = onClickItem
                    )
                }
            }
        }
    }
}
