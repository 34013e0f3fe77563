/*
 * Actions a category item emits: its more menu or opening for one box, going to create, and retry.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp

interface CatItemAction {
    data class OnMore(val catBox: RevampCatViewType.CatBox): CatItemAction
    data class OnCatOpen(val catBox: RevampCatViewType.CatBox): CatItemAction
    data object OnGoCreate: CatItemAction
    data object OnRetry: CatItemAction
}
