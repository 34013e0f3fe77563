package com.talterio.android.hktvmall.ui.fragments.cashback

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.malldollar.IssueReason
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarFilters
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStatus
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarStoreInfo
import com.talterio.android.hktvmall.ui.compose.clickableNoRipple
import com.talterio.android.hktvmall.ui.views.hktv.poppins

@Composable
private fun FilterSection(
    filters: MallDollarFilters,
    availableStores: List<MallDollarStoreInfo>,
    onFiltersChanged: (MallDollarFilters) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Scroll state lets all four chips stay on one row on narrow screens instead of wrapping or
    // clipping.
    val scrollState = rememberScrollState()

    Row(
        modifier = modifier
            .horizontalScroll(scrollState)
            .padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Store filter - dropdown
        Box {
            // Expanded state is remembered per Box, so the store and status menus open and close
            // independently; neither resets when filters change.
            var storeExpanded by remember { mutableStateOf(false) }
            // The chip counts as active whenever any store is selected, regardless of how many;
            // with none selected it falls back to the grey look.
            val hasStoreSelection = filters.stores.isNotEmpty()
            // Whole chip is the tap target and toggles the menu, so tapping it while open closes
            // it as well as the dismiss request does.
            Row(
                modifier = Modifier
                    .background(
                        color = if (hasStoreSelection) Color(0xFFE5F6EE) else Color(0xFFF7F7F7),
                        shape = RoundedCornerShape(50)
                    )
                    .then(
                        if (hasStoreSelection) {
                            // The border draws only when active; the inactive branch passes an
                            // empty Modifier so the chain stays the same shape either way.
                            Modifier.border(
                                width = 1.dp,
                                color = Color(0xFF00A759),
                                shape = RoundedCornerShape(50)
                            )
                        } else {
                            Modifier
                        }
                    )
                    .clickableNoRipple { storeExpanded = !storeExpanded }
                    .padding(start = 12.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.my_mall_dollar_filter_store),
                    style = TextStyle.poppins(
                        if (hasStoreSelection) Color(0xFF00A759) else Color(0xFF575757),
                        14.sp,
                        FontWeight(400)
                    )
                )
                // Decorative only, with a null description, because the chip text already names
                // the filter for accessibility.
                Icon(
                    painter = painterResource(R.drawable.ic_search_expand),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (hasStoreSelection) Color(0xFF00A759) else Color(0xFF8B8B8B)
                )
            }
            // A zero offset anchors the menu directly at the chip's Box rather than shifting it.
            DropdownMenu(
                expanded = storeExpanded,
                onDismissRequest = { storeExpanded = false },
                offset = DpOffset.Zero
            ) {
                // Show available stores
                availableStores.forEach { store ->
                    val isSelected = filters.stores.contains(store)
                    DropdownMenuItem(
                        text = MyMallDollarScreenFilterSectionClosure1x1x5x1x1(store),
                        onClick = MyMallDollarScreenFilterSectionClosure1x1x5x1x2(
                            isSelected,
                            filters,
                            store,
                            onFiltersChanged
                        ),
                        colors = MenuDefaults.itemColors(
                            textColor = if (isSelected) Color(0xFF00A759) else Color.Unspecified
                        )
                    )
                }
            }
        }

        // Status filter - dropdown
        Box {
            // Separate from storeExpanded, so opening the status menu does not close or affect the
            // store menu's own state.
            var statusExpanded by remember { mutableStateOf(false) }
            // Same rule as the store chip: any selected status, one or more, switches to the green
            // active look.
            val hasStatusSelection = filters.statuses.isNotEmpty()
            Row(
                modifier = Modifier
                    .background(
                        color = if (hasStatusSelection) Color(0xFFE5F6EE) else Color(0xFFF7F7F7),
                        shape = RoundedCornerShape(50)
                    )
                    .then(
                        if (hasStatusSelection) {
                            Modifier.border(
                                width = 1.dp,
                                color = Color(0xFF00A759),
                                shape = RoundedCornerShape(50)
                            )
                        } else {
                            Modifier
                        }
                    )
                    .clickableNoRipple { statusExpanded = !statusExpanded }
                    .padding(start = 12.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.my_mall_dollar_filter_status),
                    style = TextStyle.poppins(
                        if (hasStatusSelection) Color(0xFF00A759) else Color(0xFF575757),
                        14.sp,
                        FontWeight(400)
                    )
                )
                Icon(
                    painter = painterResource(R.drawable.ic_search_expand),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (hasStatusSelection) Color(0xFF00A759) else Color(0xFF8B8B8B)
                )
            }
            DropdownMenu(
                expanded = statusExpanded,
                onDismissRequest = { statusExpanded = false },
                offset = DpOffset.Zero
            ) {
                // Every MallDollarStatus value is always listed, so adding an enum entry adds a
                // menu item with no other change; unlike the store menu, this list never depends
                // on incoming data.
                MallDollarStatus.entries.forEach { status ->
                    val isSelected = filters.statuses.contains(status)
                    DropdownMenuItem(
                        text = MyMallDollarScreenFilterSectionClosure1x2x5x1x1(status),
                        onClick = MyMallDollarScreenFilterSectionClosure1x2x5x1x2(
                            isSelected,
                            filters,
                            status,
                            onFiltersChanged
                        ),
                        colors = MenuDefaults.itemColors(
                            textColor = if (isSelected) Color(0xFF00A759) else Color.Unspecified
                        )
                    )
                }
            }
        }

        // Issue reason filter - simple toggle
        val issueReason = filters.issueReason
        // Style is computed apart from the chip so text colour and background follow the same
        // issueReason check; keep both in step if the active condition changes.
        val issueReasonCashbackStyle = TextStyle.poppins(
            if (issueReason == IssueReason.GRANT_DISPLAY_STORE) Color(0xFF00A759) else Color(0xFF575757),
            14.sp,
            FontWeight(400)
        )

        Text(
            text = stringResource(R.string.my_mall_dollar_filter_issue_reason_cashback),
            style = issueReasonCashbackStyle,
            modifier = Modifier
                .background(
                    color = if (issueReason == IssueReason.GRANT_DISPLAY_STORE) Color(0xFFE5F6EE) else Color(0xFFF7F7F7),
                    shape = RoundedCornerShape(50)
                )
                .then(
                    if (issueReason == IssueReason.GRANT_DISPLAY_STORE) {
                        Modifier.border(
                            width = 1.dp,
                            color = Color(0xFF00A759),
                            shape = RoundedCornerShape(50)
                        )
                    } else {
                        Modifier
                    }
                )
                .clickableNoRipple {
                    onFiltersChanged(
                        filters.copy(
                            issueReason = if (issueReason == IssueReason.GRANT_DISPLAY_STORE) null
                            else IssueReason.GRANT_DISPLAY_STORE
                        )
                    )
                }
                .padding(horizontal = 12.dp, vertical = 8.dp)
        )
        // Same pairing as the cashback chip, keyed on NON_GRANT_DISPLAY_STORE instead.
        val issueReasonHktmallStyle = TextStyle.poppins(
            if (issueReason == IssueReason.NON_GRANT_DISPLAY_STORE) Color(0xFF00A759) else Color(0xFF575757),
            14.sp,
            FontWeight(400)
        )
        Text(
            text = stringResource(R.string.my_mall_dollar_filter_issue_reason_hktmall),
            style = issueReasonHktmallStyle,
            modifier = Modifier
                .background(
                    color = if (issueReason == IssueReason.NON_GRANT_DISPLAY_STORE) Color(0xFFE5F6EE) else Color(0xFFF7F7F7),
                    shape = RoundedCornerShape(50)
                )
                .then(
                    if (issueReason == IssueReason.NON_GRANT_DISPLAY_STORE) {
                        Modifier.border(
                            width = 1.dp,
                            color = Color(0xFF00A759),
                            shape = RoundedCornerShape(50)
                        )
                    } else {
                        Modifier
                    }
                )
                .clickableNoRipple {
                    onFiltersChanged(
                        filters.copy(
                            issueReason = if (issueReason == IssueReason.NON_GRANT_DISPLAY_STORE) null
                            else IssueReason.NON_GRANT_DISPLAY_STORE
                        )
                    )
                }
                .padding(horizontal = 12.dp, vertical = 8.dp)
        )
    }
}
