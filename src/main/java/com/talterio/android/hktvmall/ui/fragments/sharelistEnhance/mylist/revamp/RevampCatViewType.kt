/*
 * Item kinds for the category list: a box wrapping one custom list, plus markers for loading,
 * error, empty list and no more data.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp

import com.talterio.android.hktvlib.bg.objects.occ.CustomList
import com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config.CustomListType

sealed interface RevampCatViewType {
    /**
     * Every field after cat defaults from cat, so passing only cat fills in id, name, total and
     * thumbnails, with the type mapped through CustomListType.fromType.
     */
    data class CatBox(
        val cat: CustomList.CustomLists,
        val catId: String = cat.customListId,
        val catName: String = cat.name,
        val catType: CustomListType = CustomListType.fromType(cat.type),
        val catTotalSize: Int = cat.totalNumberOfProducts,
        val catThumbnails: List<CustomList.Thumbnails>? = cat.thumbnails
    ): RevampCatViewType 

    data object NoMoreData: RevampCatViewType
    data object Loading: RevampCatViewType
    data object Error: RevampCatViewType
    data object EmptyList: RevampCatViewType
}
