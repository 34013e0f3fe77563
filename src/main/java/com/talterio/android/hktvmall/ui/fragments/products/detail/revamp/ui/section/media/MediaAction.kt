package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.section.media

/**
 * Closed set of media events, so a `when` over MediaAction must handle each variant.
 */
sealed interface MediaAction {
    data class OnMediaClick(
        val mediaItem: MediaItem,
        val mediaList: List<MediaItem>,
    ) : MediaAction

    /**
     * Same payload as OnMediaClick plus a callback the handler invokes with the index the viewer
     * was last on.
     */
    data class OnMediaClickLegacy(
        val mediaItem: MediaItem,
        val mediaList: List<MediaItem>,
        val lastIdxChanged: (Int) -> Unit,
    ) : MediaAction
}
