package com.solnobex.android.groupchat.ui

import com.google.gson.reflect.TypeToken
import com.solnobex.android.groupchat.data.models.customerchat.CustomerUserProfile

// Gson type token for reading a CustomerUserProfile.
class OpenSplashFragmentCreateCustomerChatUserInvokeSuspendLambdaInlinedGetGsonObjectClosure1x0x1 :
    TypeToken<CustomerUserProfile>()
