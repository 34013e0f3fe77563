/*
 * Defines search result events; the only one is an error carrying a message.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

sealed interface SearchResultEvent {
    data class ShowError(val message: String): SearchResultEvent
}
