/*
 * Draws the recent-searches card as one lazy-list item. It holds no state of its own: the record
 * list, whether the toggle shows and whether the list counts as expanded all arrive as constructor
 * values. Each tap only calls back to the caller, so the card changes only when the caller
 * rebuilds this item with new values. Rows sit in a plain Column, so every record is composed at
 * once.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.component.destination.HotelSearchRecordItem
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelSearchRecord
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.theme.Typography

/**
 * Recent searches card: header with a clear-all icon, the search records and
 * an optional show more / show less toggle.
 */
internal class HotelDestinationSearchRecordsItem(
    private val historySearchRecords: List<HotelSearchRecord>,
    private val shouldShowExpandButton: Boolean,
    private val onToggleExpand: () -> Unit,
    private val onClickClearAll: () -> Unit,
    private val onClickRecordItem: (HotelSearchRecord) -> Unit,
    private val isSearchRecordsExpanded: Boolean
) : @Composable (LazyItemScope) -> Unit {
    /**
     * Runs inside a lazy list item; the item scope is not used, so this renders the same in any
     * list position.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Only the horizontal padding is set here; the top gap comes from the header row and the
        // bottom gap from each record's own bottom padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(12.dp))
                .padding(horizontal = 16.dp)
        ) {
            // Vertical gaps come only from the header's 16dp top padding, the 4dp spacer, each
            // record's 12dp bottom padding and the toggle's 8dp padding.
            Column {
                // SpaceBetween puts the title at the start and the trash icon at the end, and
                // CenterVertically lines the 24dp icon up with the title.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The title is read from string resources and is drawn even when
                    // historySearchRecords is empty, together with the clear-all icon.
                    Text(
                        text = stringResource(R.string.hotel_destination_recent_searches_header),
                        color = Color.Black,
                        style = Typography.titleSemiBold
                    )
                    // The whole 24dp icon is the tap target for clearing all records; there is no
                    // confirmation step here.
                    Icon(
                        painter = painterResource(R.drawable.ic_hotel_trash),
                        contentDescription = "Clear all",
                        modifier = Modifier
                            .size(24.dp)
                            .clickable { onClickClearAll() },
                        tint = AppColor.tertiary
                    )
                }
                // This 4dp gap separates the header from the first record. Each record's click
                // then passes the record its row reports straight to onClickRecordItem. When no
                // toggle follows, the last record's 12dp bottom padding forms the card's bottom
                // gap.
                Spacer(Modifier.height(4.dp))
                // Every record passed in is drawn; any limit for the collapsed state must already
                // be applied to this list by the caller.
                historySearchRecords.forEach { record ->
                    HotelSearchRecordItem(
                        Modifier.padding(bottom = 12.dp),
                        record,
                        { onClickRecordItem(it) }
                    )
                }
                // The toggle is hidden entirely when the caller says expansion is not needed, for
                // example when all records already fit.
                if (shouldShowExpandButton) {
                    // Clickable comes before padding, so the 8dp vertical padding is part of the
                    // tap area.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onToggleExpand() }
                            .padding(vertical = 8.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Text and arrow both follow the same flag, so they always agree: expanded
                        // shows "show less" with an up arrow, collapsed shows "show more" with a
                        // down arrow.
                        val toggleText = if (isSearchRecordsExpanded) {
                            // Only the branch that is taken calls stringResource, so one of the
                            // two labels is read per composition.
                            stringResource(R.string.hotel_destination_show_less)
                        } else {
                            // A false flag shows the show-more label.
                            stringResource(R.string.hotel_destination_show_more)
                        }
                        // The flag is not changed here; onToggleExpand must update
                        // isSearchRecordsExpanded upstream for the label to change.
                        Text(
                            text = toggleText,
                            color = AppColor.primary02,
                            fontWeight = FontWeight.ExtraBold,
                            style = Typography.bodyRegular
                        )
                        // A fixed 4dp gap keeps the label and arrow apart, and the Row centres
                        // them as one group across the full width.
                        Spacer(Modifier.width(4.dp))
                        // The arrow's content description switches with the flag too, so
                        // accessibility services announce Collapse when expanded and Expand when
                        // collapsed.
                        Icon(
                            painter = painterResource(
                                if (isSearchRecordsExpanded) R.drawable.ic_btn_up_arrow
                                else R.drawable.ic_btn_down_arrow
                            ),
                            contentDescription = if (isSearchRecordsExpanded) "Collapse" else "Expand",
                            modifier = Modifier.size(16.dp),
                            tint = AppColor.primary02
                        )
                    }
                }
            }
        }
    }
}
