/*
 * Immutable share-target entry; memberCount defaults to zero and isSelected to false.
 */
package com.solnobex.android.groupchat.data.models.share

data class Group(
    val id: Long,
    val name: String?,
    val imageUrl: String?,
    val memberCount: Int = 0,
    val isSelected: Boolean = false
)
