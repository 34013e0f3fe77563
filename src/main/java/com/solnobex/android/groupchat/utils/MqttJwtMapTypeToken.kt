package com.solnobex.android.groupchat.utils

import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken

/**
 * This subclass captures LinkedTreeMap as a Type for Gson deserialization.
 */
class MqttJwtMapTypeToken : TypeToken<LinkedTreeMap<String, LinkedTreeMap<String, String>>>()
