/*
 * Pairs a required type with optional content, action and role list; no field has a default.
 */
package com.solnobex.android.groupchat.data.models.customerchat

data class FuncListItem(
    val type: String,
    val content: String?,
    val action: String?,
    val activeRole: List<String>?,
)
