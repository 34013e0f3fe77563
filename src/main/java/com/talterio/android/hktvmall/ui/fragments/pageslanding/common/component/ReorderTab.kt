package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

/**
 * The two tabs of the reorder header: products to buy again, and products viewed lately.
 */
enum class ReorderTab {
    REPURCHASE_RECOMMENDED,
    RECENTLY_VIEWED,
}
