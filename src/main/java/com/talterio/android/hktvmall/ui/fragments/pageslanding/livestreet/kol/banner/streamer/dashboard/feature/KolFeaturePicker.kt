/*
 * Renders a horizontally scrolling row of feature tabs and reports taps back to the caller.
 * KolFeaturePicker lazily lays out one KolFeatView per IFeatureTab and marks a tab as selected
 * when its position equals selectedIndex. A tap sends the tab and its index through onTabChanged.
 * The picker keeps no selection state of its own, so the highlight moves only when the caller
 * passes a new selectedIndex. A sample composable with a private mock tab type shows the picker in
 * use.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.dashboard.feature

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.toFontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple

/**
 * Horizontal row of feature tabs; the selected tab is drawn in the theme colour
 * and marked with a visible indicator below its title.
 */
@Composable
fun KolFeaturePicker(
    tabList: List<IFeatureTab>,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
    onTabChanged: (IFeatureTab, Int) -> Unit
) {
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(
            start = 18.dp,
            end = 18.dp
        ),
        horizontalArrangement = Arrangement.spacedBy(12.dp) // 每個item之間的空間
    ) {
        // Tabs are composed lazily as they scroll into view, one slot for each entry of tabList.
        items(
            count = tabList.size
        ) { index ->
            val item = tabList[index]
            // If selectedIndex matches no position, such as -1 or tabList.size, every tab is drawn
            // unselected.
            KolFeatView(title = tabList[index].title, isSelected = index == selectedIndex) {
                // The item is read before the lambda is built, so the callback gets the tab object
                // together with its own index.
                onTabChanged(item, index)
            }
        }
    }
}

@Composable
private fun KolFeatView(title: String, isSelected: Boolean, modifier: Modifier = Modifier, themeColor: Color = Color(0xFF00BFE0), onClick: () -> Unit) {
    val textColor = if (isSelected) themeColor else Color(0xFF969696)
    val textWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal

    // The whole column, title and indicator alike, is the tap target.
    Column(
        modifier = modifier.clickableNoRipple { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                color = textColor,
                fontSize = 16.sp,
                fontWeight = textWeight,
                fontFamily = Font(R.font.poppins_regular).toFontFamily(),
                lineHeight = 24.sp,
            )
        }

        // The indicator is always laid out and only made invisible with alpha 0, so a tab's size
        // stays the same when its selection changes.
        Icon(
            painter = painterResource(id = R.drawable.ic_sku_waterfall_header_button_selected_remark),
            contentDescription = null,
            modifier = Modifier
                .width(20.dp)
                .height(4.dp)
                .alpha(alpha = if (isSelected) 1f else 0f),
            tint = themeColor
        )
    }
}

@Composable
private fun KolFeaturePickerRender() {
    // With two tabs, lastIndex is 1, so the second tab is the one highlighted.
    val list = listOf(MockFeat(title = "提早Mock"), MockFeat(title = "精選Mock"))
    KolFeaturePicker(
        tabList = list,
        selectedIndex = list.lastIndex,
        onTabChanged = { _, _ -> }
    )
}

private data class MockFeat(
    override val title: String
) : IFeatureTab
