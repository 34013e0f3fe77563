/*
 * Holds settings for a delete call; summary level defaults to false.
 */
package com.talterio.android.hktvlib.data.datasrc

data class DelApiCfg(
    val isSummaryLevel: Boolean = false,
    val deleteBundleTag: String,
    val endPoint: String
)
