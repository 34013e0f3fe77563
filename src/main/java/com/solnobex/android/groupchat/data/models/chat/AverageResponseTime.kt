/*
 * Holds a namespace, key and value, each a nullable string defaulting to null.
 */
package com.solnobex.android.groupchat.data.models.chat

data class AverageResponseTime(

    val namespace: String? = null,
    val key: String? = null,
    val value: String? = null)
