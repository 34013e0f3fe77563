/*
 * Gson TypeToken capturing CustomerUserProfile as a Type for Gson calls that take one.
 */
package com.solnobex.android.groupchat.ui.chat.chatroom

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.customerchat.CustomerUserProfile

class CustomerChatroomFragmentUserProfileTypeToken :
    TypeToken<CustomerUserProfile>()
