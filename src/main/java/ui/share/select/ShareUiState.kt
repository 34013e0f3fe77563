/*
 * Holds the immutable state of the group-share selection screen: the groups, the search query, an
 * optional error and several boolean flags, which the list and search-field composables read.
 */
package ui.share.select

import com.solnobex.android.groupchat.data.models.share.Group

/**
 * The defaults describe an empty, idle screen with no query. All fields are val, so a change means
 * making a new instance.
 */
data class ShareUiState(
    private val groups: List<Group> = emptyList(),
    private val searchText: String = "",
    private val error: String? = null,
    private val isSearching: Boolean = false,
    private val maxSelectionReached: Boolean = false,
    private val showMaxSelectionWarning: Boolean = false,
    private val isSearchResult: Boolean = false
) {
    fun getGroups() = groups

    fun getSearchText() = searchText

    fun getError() = error

    fun getSearching() = isSearching

    fun getShowMaxSelectionWarning() = showMaxSelectionWarning

    fun getSearchResult() = isSearchResult
}
