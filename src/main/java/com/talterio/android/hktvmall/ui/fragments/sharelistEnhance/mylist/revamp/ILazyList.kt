/*
 * Adds a total item count to the remote list and filter contracts.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp

interface ILazyList : IRemoteList, IFilter {
    val totalSize: Int
}
