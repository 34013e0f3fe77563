/*
 * Wraps the request for items of one custom list type; the arguments may be null.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp

import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.CustomListArgs

sealed interface RevampItemQuery {
    data class OnCustomListType(
        val customListArgs: CustomListArgs?,
    ) : RevampItemQuery
}
