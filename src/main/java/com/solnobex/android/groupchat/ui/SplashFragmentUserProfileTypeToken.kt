/*
 * Captures the type CustomerUserProfile so Gson can deserialize it from its Type.
 */
package com.solnobex.android.groupchat.ui

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.customerchat.CustomerUserProfile

class SplashFragmentUserProfileTypeToken :
    TypeToken<CustomerUserProfile>()
