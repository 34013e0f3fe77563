/*
 * Defines the four list tabs as singleton objects implementing ITabConfig, each pairing a title
 * string resource ID with an icon drawable resource ID.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config

import com.talterio.android.hktvlib.data.datasrc.ITabConfig
import com.talterio.android.hktvmall.R

/** Tab Type & Configuration **/
sealed class TabConfig private constructor(
    val title: Int,
    val svgIcon: Int
): ITabConfig {

    /**
     * Only these four nested objects can exist, so a when over TabConfig is exhaustive with four
     * branches and needs no else.
     */
    data object TabBought: TabConfig(
        title = R.string.my_list_revamp_tab_bought,
        svgIcon = R.drawable.ic_tab_bought
    )

    data object TabCustom: TabConfig(
        title = R.string.my_list_revamp_tab_custom,
        svgIcon = R.drawable.ic_tab_custom
    )

    data object TabViewed: TabConfig(
        title = R.string.my_list_revamp_tab_viewed,
        svgIcon = R.drawable.ic_tab_viewed
    )

    data object TabWish: TabConfig(
        title = R.string.my_list_revamp_tab_wish,
        svgIcon = R.drawable.ic_tab_wish
    )
}
