package com.solnobex.android.groupchat.ui.chat.chatroom

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView

/**
 * List adapter of the chat screens: it holds the rows' items (null entries stand for placeholder
 * rows such as an error row) and lets each [BaseViewHolder] bind itself by position.
 */
abstract class ChatroomAdapter<T> : RecyclerView.Adapter<BaseViewHolder>() {

    val items: MutableList<T?> = ArrayList()

    /**
     * Null both past the end and for a placeholder row, so a caller cannot tell the two apart.
     */
    fun getItem(position: Int): T? = items.getOrNull(position)

    /**
     * Replaces every item with [newItems] and redraws the list.
     */
    @SuppressLint("NotifyDataSetChanged")
    open fun updateItems(newItems: List<T?>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Holders read their own item from items by position, so items must be current before any
        // bind.
        holder.bind(position)
    }
}
