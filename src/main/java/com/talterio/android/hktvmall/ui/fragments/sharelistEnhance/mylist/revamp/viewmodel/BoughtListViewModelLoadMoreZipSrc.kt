/*
 * Merges a second SKU box list into a primary list, logging the second list's size first.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.viewmodel

import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.RevampViewType

internal fun combineSkuBoxes(
    skuBoxList: List<RevampViewType.SkuBox>,
    mabsSkuBoxList: List<RevampViewType.SkuBox>
): List<RevampViewType.SkuBox> {
    LogUtils.d("mabsSku.onCombine", "mabsList size = ${mabsSkuBoxList.size}")
    // An empty second list returns the primary list object itself rather than a copy.
    if (mabsSkuBoxList.isNotEmpty()) {
        val combinedList = skuBoxList.toMutableList()
        // E.g. five primary boxes plus three extra boxes puts the extras at indices 2–4, while two
        // or fewer primary boxes get them appended.
        if (skuBoxList.size > 2) {
            combinedList.addAll(2, mabsSkuBoxList)
        } else {
            combinedList.addAll(mabsSkuBoxList)
        }
        return combinedList
    }
    return skuBoxList
}
