/*
 * Bundles a web page URL with an optional toolbar title and screen name.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

/**
 * As a data class, equality and copy() cover all three fields.
 */
data class WebViewParam(
    val targetUrl: String,
    val toolBarTitle: String = "",
    val gaScreenName: String = "",
)
