/*
 * Routes six chat operations to six separate data sources. Each operation takes a string map,
 * passes it to its source's fetch, and returns that result unchanged, with no caching or
 * transformation here.
 */
package com.talterio.android.hktvlib.data.repository

import com.talterio.android.hktvlib.data.chat.bypass.ChatRoomInfoDataSrc
import com.talterio.android.hktvlib.data.chat.bypass.LatestMessageDataSrcV2
import com.talterio.android.hktvlib.data.chat.bypass.MessageDataSrcV2
import com.talterio.android.hktvlib.data.chat.bypass.MessageRemoveDataSrc
import com.talterio.android.hktvlib.data.chat.bypass.ReadAllMessagesByTypeDataSrc
import com.talterio.android.hktvlib.data.chat.bypass.RecentOrderDataSrc

/**
 * Every source defaults to a new instance, so a caller can pass its own for any subset and keep
 * the defaults for the rest.
 */
class ChatSdkRepository(
    private val data1: RecentOrderDataSrc = RecentOrderDataSrc(),
    private val data2: LatestMessageDataSrcV2 = LatestMessageDataSrcV2(),
    private val data3: MessageDataSrcV2 = MessageDataSrcV2(),
    private val data4: ChatRoomInfoDataSrc = ChatRoomInfoDataSrc(),
    private val data5: ReadAllMessagesByTypeDataSrc = ReadAllMessagesByTypeDataSrc(),
    private val data6: MessageRemoveDataSrc = MessageRemoveDataSrc(),
) {
    fun fetchRecentOrder(map: Map<String, String>) = data1.fetch(map)
    fun fetchLastMessageV2(map: Map<String, String>) = data2.fetch(map)
    fun fetchMessageV2(map: Map<String, String>) = data3.fetch(map)
    fun fetchChatRoomInfo(map: Map<String, String>) = data4.fetch(map)
    /**
     * The read-all and delete operations call fetch exactly like the lookups; the repository
     * itself treats all six the same way.
     */
    fun postReadAllByType(map: Map<String, String>) = data5.fetch(map)
    fun postDeleteMessage(map: Map<String, String>) = data6.fetch(map)
}
