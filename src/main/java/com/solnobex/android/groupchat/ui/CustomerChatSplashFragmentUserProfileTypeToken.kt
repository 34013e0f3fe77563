/*
 * Subclassing TypeToken captures the generic CustomerUserProfile type so Gson can deserialize JSON
 * into it.
 */
package com.solnobex.android.groupchat.ui

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.customerchat.CustomerUserProfile

class CustomerChatSplashFragmentUserProfileTypeToken :
    TypeToken<CustomerUserProfile>()
