package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp

import java.util.HashMap

interface ISkuCommand {
    /**
     * ListId defaults to empty when no target list is given.
     */
    fun collect(skuIds: List<String>, listId: String = "")
    fun delete(skuIds: List<String>)
    /**
     * Share and addCart take a map from String key to Int count.
     */
    fun share(items: HashMap<String, Int>)
    fun addCart(items: HashMap<String, Int>)
}
