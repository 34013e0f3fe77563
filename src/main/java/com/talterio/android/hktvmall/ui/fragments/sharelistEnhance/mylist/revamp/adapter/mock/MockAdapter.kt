/*
 * Items are plain strings, and DiffUtil treats a row as unchanged only when its text is equal, so
 * an edited text is handled as one removed row plus one new row.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.adapter.mock

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Placeholder rows for the mock my-list page: each row shows its text, and tapping a row reports
 * a selection through onSelect.
 */
class MockAdapter(
    private val onSelect: () -> Unit
) : ListAdapter<String, MockAdapter.MockHolder>(
    object : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
    }
) {

    class MockHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MockHolder {
        /**
         * simple_list_item_1 has a TextView as its root, which is what makes this cast hold.
         */
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
        return MockHolder(view)
    }

    override fun onBindViewHolder(holder: MockHolder, position: Int) {
        holder.textView.text = getItem(position)
        // The listener is replaced on each bind and ignores the position, so every row sends the
        // same callback.
        holder.textView.setOnClickListener { onSelect() }
    }
}
