/*
 * Joins the list, command and analytics contracts, adding a revampTag string.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp

interface IView : ILazyList, ISkuCommand, IRemoteCommand, IGaPing {
    val revampTag: String
}
