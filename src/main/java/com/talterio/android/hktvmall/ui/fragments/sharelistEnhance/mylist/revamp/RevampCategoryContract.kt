/*
 * Turns a category box into the arguments used to open its custom list.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp

import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.CustomListArgs

/**
 * The !! throws NullPointerException if the category's name is null.
 */
fun RevampCatViewType.CatBox.toArgs(): CustomListArgs =
    CustomListArgs(id = catId, name = cat.name!!, type = catType)
