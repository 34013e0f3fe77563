/*
 * Exposes the available sorts and takes the chosen sort's id on change.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp

import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort

interface ISort {
    val mSorts: List<ResultSort>
    fun onSortChanged(sortId: String)
}
