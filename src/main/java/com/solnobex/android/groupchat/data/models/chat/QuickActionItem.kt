/*
 * Pairs a quick action type with its display name, store code and optional recent order.
 */
package com.solnobex.android.groupchat.data.models.chat

import com.solnobex.android.groupchat.data.models.chat.QuickActionType

data class QuickActionItem(
    val deeplinkActionEnum: QuickActionType,
    val name: String,
    val storeCode: String,
    val orderData: RecentStoreUserOrder? = null
)
