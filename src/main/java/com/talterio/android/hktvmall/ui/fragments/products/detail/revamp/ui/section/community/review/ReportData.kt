/*
 * Bundles a review's reporting choices: raw reasons, display strings and extra-option positions.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.community.review

import com.talterio.android.hktvlib.bg.objects.occ.productcommunity.report.ReportReason
import java.util.HashMap

/**
 * As a data class, equality compares the HashMap's contents.
 */
data class ReportData(
  val reviewId: String,
  val originReasons: List<ReportReason>,
  val displayReasons: List<String>,
  val extraOptionPositionList: HashMap<Int, String>
)
