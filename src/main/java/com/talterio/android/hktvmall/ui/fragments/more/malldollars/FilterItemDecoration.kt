/*
 * Sets horizontal gaps in a filter row. Each item gets 12dp on its left, the first item gets 16dp
 * instead, and only the last item gets a right gap of 16dp. For example, three chips are laid out
 * as 16 | a | 12 | b | 12 | c | 16.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solnobex.android.groupchat.utils.dpToPx

class FilterItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0

        val padding16 = 16.dpToPx()
        val padding12 = 12.dpToPx()

        outRect.left = if (position == 0) {
            padding16
        } else {
            padding12
        }

        // A single-item row gets 16dp on both sides.
        outRect.right = if (position == itemCount - 1) {
            padding16
        } else {
            0
        }
    }
}
