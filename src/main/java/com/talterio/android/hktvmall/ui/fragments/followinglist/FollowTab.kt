package com.talterio.android.hktvmall.ui.fragments.followinglist

/**
 * Closed set of tab values; each variant is a stateless singleton, so callers compare by type
 * rather than by fields.
 */
sealed interface FollowTab {
    data object Following : FollowTab

    /**
     * Same singleton pattern as Following.
     */
    data object Followers : FollowTab
}
