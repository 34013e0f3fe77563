/*
 * Holds one keyed warning with English and Chinese text, every field optional and defaulting to
 * null.
 */
package com.solnobex.android.groupchat.data.models.customerchat

data class CustomerWarningContent(
    val key: String? = null,
    val contentEn: String? = null,
    val contentZh: String? = null,
)
