/*
 * Holds the total item count and total page count for paged results.
 */
package com.talterio.android.hktvlib.data.datasrc

data class PagingInfo (
    val totalSize: Int,
    val totalPage: Int
)
