/*
 * A title and message pair describing an error for display.
 */
package com.talterio.android.hktvmall.ui.fragments.home

data class UiError(
    val title: String,
    val message: String,
)
