/*
 * Holds one report selection for a review: the chosen index, review id, hidden flag, the source
 * ReportReason list, reason strings and extra options keyed by position.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.report.ReportReason

import java.util.HashMap

data class SelectedReportData(
    val selectedIndex: Int,
    val reviewId: String,
    val isHidden: Boolean,
    val originReasons: List<ReportReason>,
    val reasons: List<String>,
    val extraOptionPositionList: HashMap<Int, String>
)
