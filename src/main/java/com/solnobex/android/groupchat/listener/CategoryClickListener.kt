package com.solnobex.android.groupchat.listener

/**
 * Hears a tap on one item of a horizontal chip list (explore categories, quick actions).
 */
interface CategoryClickListener<T> {
    /**
     * Receives the tapped item itself, not its position.
     */
    fun onItemClick(item: T)
}
