/*
 * Holds a key, index and offset as one immutable value compared by content.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

data class Anchor(
    val key: Any?,
    val index: Int,
    val offset: Int,
)
