/*
 * Sends Greenlab traction events through KafkaUtils by mapping each event's fields onto the
 * arguments of a KafkaUtils call. Every function returns null without sending when the context is
 * null, and otherwise returns what the KafkaUtils call returns.
 */
package com.talterio.android.hktvmall.bg.utils.product.greenlab

import android.content.Context
import com.talterio.android.hktvmall.ui.utils.KafkaUtils

sealed interface StoreModuleTraction {
    /**
     * Street name used for traction
     */
    val streetName: String
}

/**
 * The promotion name and link are wrapped as a single-item promotion at position 0.
 */
fun pingPromotion(context: Context?, promoTraction: PromoTraction) =
    context?.run {
        KafkaUtils.pingPromotion(
            this,
            promoTraction is PromoTraction.View,
            promoTraction.creativeName,
            promoTraction.streetName,
            KafkaUtils.getItemsForSingleItemPromotion(promoTraction.promotionName, 0, "mabs_false", promoTraction.clickThroughLink)
        )
    }

/**
 * The one product is wrapped in a list, passed with its list index, list name, module name and
 * street name.
 */
fun pingSelectItem(context: Context?, selectItem: ListTraction.SelectItem) =
    context?.run {
        KafkaUtils.pingSelectItem(
            this,
            listOf(selectItem.occProduct),
            selectItem.indexOfList,
            "",
            1,
            selectItem.itemListName,
            selectItem.moduleName,
            selectItem.streetName,
            ""
        )
    }

/**
 * Unlike pingSelectItem, this passes moduleName but not itemListName or streetName.
 */
fun pingViewItemList(context: Context?, viewItemList: ListTraction.ViewItemList) =
    context?.run {
        KafkaUtils.pingViewItemList(
            this,
            listOf(viewItemList.occProduct),
            viewItemList.indexOfList,
            false,
            "",
            viewItemList.moduleName,
            "",
            null,
            ""
        )
    }

/**
 * Joined with underscores these give greenlab_search_result_banner, the default creativeName in
 * PromoTraction.
 */
private const val creativeNamePrefix = "greenlab"
private const val creativeNameMid = "search_result"
private const val creativeNamePostfix = "banner"
