/*
 * Wraps one string payload; being a data class gives value equality and copy.
 */
package com.solnobex.android.groupchat.data.models.user

data class PostUserModel(
    val data: String
)
