/*
 * Gson TypeToken for Any, so JSON parses into plain maps, lists and primitives.
 */
package com.solnobex.android.groupchat.utils

import com.google.gson.reflect.TypeToken

class UtilGsonObjectTypeToken : TypeToken<Any>()
