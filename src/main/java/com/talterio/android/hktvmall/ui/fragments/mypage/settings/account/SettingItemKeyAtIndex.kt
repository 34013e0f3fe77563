/*
 * Adapts a two-argument key function to a function of the index alone, looking the item up in the
 * captured list on every call.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

/**
 * Maps a list index to a key by passing the index and its item to key.
 */
class SettingItemKeyAtIndex<T>(private val key: (Int, T) -> Any, private val items: List<T>) :
    (Int) -> Any {
    override fun invoke(i: Int): Any {
        // An index outside items throws IndexOutOfBoundsException; for index 2 the key sees (2,
        // items[2]).
        return key.invoke(i, items[i])
    }
}
