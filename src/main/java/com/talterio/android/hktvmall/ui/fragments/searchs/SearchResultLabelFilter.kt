/*
 * Draws a bar with a filter icon followed by a horizontally scrolling row of labels, one for each
 * item in filterLabelList. It keeps no state of its own: each label's selected look comes from
 * that item's isSelected, and clicks only go out through the two callbacks. So a selection shows
 * only once the caller changes the list and the bar is drawn again.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.`object`.AlgoliaFilterItem
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

@Composable
fun SearchResultLabelFilter(
    filterLabelList: List<AlgoliaFilterItem>,
    onFilterClick: () -> Unit,
    onSelectFilterLabel: (AlgoliaFilterItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_search_result_filter),
            contentDescription = "Filter",
            modifier = Modifier
                .padding(end = 8.dp)
                .clickableNoRipple {
                    onFilterClick()
                },
        )

        LazyRow{
            // Cells are built by index, so both the count and each lookup read the same list
            // passed in this composition.
            items(filterLabelList.size) {
                ShortCutFilterLabel(
                    text = filterLabelList[it].displayName!!,
                    isSelected = filterLabelList[it].isSelected,
                    modifier = Modifier.clickableNoRipple {
                        // Hands back the tapped item itself and leaves any selection change to the
                        // caller.
                        onSelectFilterLabel(filterLabelList[it])
                    }
                )
            }
        }

    }
}

@Preview
@Composable
fun SearchResultLabelFilterPreview() {
    // An empty list shows only the icon, on a white bar of full width.
    SearchResultLabelFilter(
        filterLabelList = listOf(),
        onFilterClick = {},
        onSelectFilterLabel = {},
        modifier = Modifier
            .fillMaxWidth()
            .background(androidx.compose.ui.graphics.Color.White)
    )
}
