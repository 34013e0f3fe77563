/*
 * Store name, code, image URL and enabled flag, each of which may be absent.
 */
package com.solnobex.android.groupchat.data.models.customerchat

data class CustomerStore(
    val name: String?,
    val code: String?,
    val imageUrl: String?,
    val isEnable: Boolean?
)
