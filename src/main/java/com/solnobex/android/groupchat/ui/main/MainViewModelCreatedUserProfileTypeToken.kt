package com.solnobex.android.groupchat.ui.main

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.customerchat.CustomerUserProfile

/**
 * Type token used to deserialize a [CustomerUserProfile] with Gson.
 */
class MainViewModelCreatedUserProfileTypeToken :
    TypeToken<CustomerUserProfile>()
