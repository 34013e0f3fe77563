package com.solnobex.android.groupchat.ui

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.customerchat.CustomerUserProfile

// Gson type token for reading a CustomerUserProfile.
class OpenSplashFragmentCreatedUserProfileTypeToken :
    TypeToken<CustomerUserProfile>()
