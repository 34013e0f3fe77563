package com.solnobex.android.groupchat.utils

import com.google.gson.internal.g_2
import com.google.gson.reflect.TypeToken

/**
 * This subclass captures g_2 as a Type for Gson deserialization.
 */
class DataStorePreferencesGetMqttJwtLambdaInlinedGetGsonObjectClosure3x1 : TypeToken<g_2>()
