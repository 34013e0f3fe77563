/*
 * Draws the page's section tabs and identifies each tab by its own index field, not by its list
 * position. This keeps the selection tied to the model even when the list holds only some of the
 * sections.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.details.components.hotel

import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.ui.fragments.hotel.details.displaymodel.HotelDetailsScrollTab

/**
 * The section tabs of the hotel details page; [selectedTab] is a tab index, and a click reports
 * the clicked tab's index.
 */
@Composable
fun HotelDetailsScrollTab(
    tabs: List<HotelDetailsScrollTab>,
    selectedTab: Int,
    onTabClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // TabRow needs a list position, so the position of the tab whose index equals selectedTab is
    // looked up. For example, tabs with indices 2, 5 and 7 and selectedTab 5 give position 1. If
    // no tab matches, indexOfFirst returns -1 and coerceAtLeast(0) moves the indicator to the
    // first tab.
    TabRow(
        selectedTabIndex = tabs.indexOfFirst { it.index == selectedTab }.coerceAtLeast(0),
        containerColor = Color(0xFFF7F7F7),
        modifier = modifier,
    ) {
        // onTabClick receives tab.index, the same kind of value as selectedTab, so the caller can
        // feed it straight back.
        tabs.forEach { tab ->
            Tab(
                selected = tab.index == selectedTab,
                onClick = { onTabClick(tab.index) },
                text = { Text(stringResource(tab.titleRes), fontSize = 14.sp) },
            )
        }
    }
}
