/*
 * Fixed styles for the supplementary rows, one per kind of row, each pairing a title string
 * resource with a title colour.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.productBriefCard

import androidx.compose.ui.graphics.Color
import com.talterio.android.hktvmall.R

object ProductSupplementaryRowStyles {
    val deliveryInfo = ProductSupplementaryRowStyle(R.string.pdp_revamp_delivery_info, Color(0xFF575757))
    val primaryCategory = ProductSupplementaryRowStyle(R.string.pdp_revamp_product_category, Color(0xFF575757))
    /**
     * Only leaderboard has a title colour of its own; the last three styles use the same colour as
     * the row's content text.
     */
    val leaderboard = ProductSupplementaryRowStyle(R.string.pdp_revamp_leaderboard, Color(0xFFA76708))

    /**
     * The only style that gives the last argument explicitly: its row shows no arrow.
     */
    val productSearchCode = ProductSupplementaryRowStyle(R.string.pdp_revamp_product_search_code, Color(0xFF1C1C25), false)
    val returns = ProductSupplementaryRowStyle(R.string.pdp_revamp_product_return_arrangement, Color(0xFF1C1C25))

    val storeTnc = ProductSupplementaryRowStyle(R.string.pdp_revamp_delivery_info_tab_2, Color(0xFF1C1C25))
}
