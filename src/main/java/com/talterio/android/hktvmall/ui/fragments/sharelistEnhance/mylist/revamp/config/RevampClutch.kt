/*
 * Gives each kind of saved-product list a fixed configuration that pairs a tab setting with the
 * delete-request settings: a bundle tag and an OCC endpoint. Because the interface is sealed, a
 * `when` over these five data classes can cover every variant with no else branch. Each default
 * can be replaced per instance through the constructor.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.config

import com.talterio.android.hktvlib.config.HKTVLibHostConfig
import com.talterio.android.hktvlib.data.datasrc.DelApiCfg
import com.talterio.android.hktvlib.data.datasrc.IRevampClutch
import com.talterio.android.hktvlib.data.datasrc.ITabConfig

sealed interface RevampClutch: IRevampClutch {
    data class WishList(
        override val tabConfig: ITabConfig = TabConfig.TabWish,
        override val delApiCfg: DelApiCfg = DelApiCfg(
            deleteBundleTag = "delete-products-from-wish-list",
            endPoint = HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_WISH_LIST
        )
    ): RevampClutch

    data class ViewedList(
        override val tabConfig: ITabConfig = TabConfig.TabViewed,
        override val delApiCfg: DelApiCfg = DelApiCfg(
            deleteBundleTag = "delete-products-from-recently-view-list",
            endPoint = HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_RECENTVIEWED_LIST
        )
    ): RevampClutch

    /**
     * CustomList is the only variant whose tabConfig is nullable and defaults to null. The other
     * variants narrow it to a non-null TabConfig.
     */
    data class CustomList(
        override val tabConfig: ITabConfig? = null,
        override val delApiCfg: DelApiCfg = DelApiCfg(
            deleteBundleTag = "delete-products-from-my-list",
            endPoint = HKTVLibHostConfig.OCC_REMOVE_ITEMS_FROM_MY_LIST
        )
    ): RevampClutch

    data class BoughtList(
        override val tabConfig: ITabConfig = TabConfig.TabBought,
        override val delApiCfg: DelApiCfg = DelApiCfg(
            deleteBundleTag = "delete-products-from-purchased",
            endPoint = HKTVLibHostConfig.OCC_REMOVE_ITEMs_FROM_PURCHASED_LIST
        )
    ): RevampClutch

    /**
     * Only this variant sets isSummaryLevel to true. Its tag and endpoint delete a whole custom
     * list rather than products inside a list.
     */
    data class CustomSummary(
        override val tabConfig: ITabConfig = TabConfig.TabCustom,
        override val delApiCfg: DelApiCfg = DelApiCfg(
            isSummaryLevel = true,
            deleteBundleTag = "delete-custom-list",
            endPoint = HKTVLibHostConfig.OCC_DELETE_CUSTOM_LIST
        )
    ): RevampClutch
}
