/*
 * Holds a category's id, name, sort number and status, any of which may be null.
 */
package com.solnobex.android.groupchat.data.models.explore

data class CategoryItem(
    val id: Long?,
    val name: String?,
    val sort: Int?,
    val status: String?
) {
}
