/*
 * Holds an optional name and URL; DialogueItem reuses this type for both its image and file lists.
 */
package com.solnobex.android.groupchat.data.models.customerchat

data class ImageAndFileItem(
    val name: String? = null,
    val url: String? = null,
)
