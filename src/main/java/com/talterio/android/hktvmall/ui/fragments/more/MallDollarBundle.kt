/*
 * Groups an optional credit summary batch, its paging info and the detail rows built for it into
 * one immutable value.
 */
package com.talterio.android.hktvmall.ui.fragments.more

import com.talterio.android.hktvlib.bg.objects.solnobexEcom.MallDollarBatch
import com.talterio.android.hktvmall.ui.fragments.more.malldollars.MallDollarViewType

data class MallDollarBundle(
    val creditSummary: MallDollarBatch?,
    val creditPagingInfo: CreditPagingInfo,
    val creditDetail: List<MallDollarViewType.DetailBox>
)
