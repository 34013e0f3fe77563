/*
 * Wraps a two-argument key function so a list position can be turned into a key by looking up the
 * user at that index.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.blockedusers

/**
 * KeyFunction class for item keys in LazyColumn
 */
class BlockedUserListItemKey(
    private val key: (Int, BlockedUser) -> Any?,
    private val items: List<BlockedUser>
) : (Int) -> Any? {
    /**
     * Index must lie within the list, or the lookup throws; the key comes from the item at that
     * index.
     */
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
