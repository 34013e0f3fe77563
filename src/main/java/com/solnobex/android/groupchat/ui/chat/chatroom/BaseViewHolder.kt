package com.solnobex.android.groupchat.ui.chat.chatroom

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder of a [ChatroomAdapter]: each row binds itself from the adapter's item at a position.
 */
abstract class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Receives the adapter position; the holder reads its item from the adapter's list.
     */
    abstract fun bind(position: Int)
}
