/*
 * Gson type token capturing BaseResponse<out RecentStoreUserOrder>, so the full generic response
 * type can be passed to Gson at runtime.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.BaseResponse
import com.solnobex.android.groupchat.data.models.chat.RecentStoreUserOrder

class RecentStoreUserOrderTypeToken : TypeToken<BaseResponse<out RecentStoreUserOrder>>()
