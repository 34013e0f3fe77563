/*
 * Category filter contract: the selected categories, the full directory, and onCatChanged taking
 * the newly chosen category id.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp

import com.talterio.android.hktvlib.bg.objects.occ.CategoryDirectoryItem

interface ICategory {
    val mSelectedCategory: List<CategoryDirectoryItem>
    val mCategoryDirectory: List<CategoryDirectoryItem>
    fun onCatChanged(catId: String)

    companion object {
        /**
         * Sentinel category id meaning no category filter.
         */
        const val ALL_CATE_CODE = "all"
    }
}
