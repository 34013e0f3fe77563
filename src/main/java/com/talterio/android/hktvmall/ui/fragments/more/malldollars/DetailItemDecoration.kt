/*
 * Sets vertical gaps in a RecyclerView list. Each item gets 12dp above it. The first item gets
 * only 6dp above, and the last item also gets 6dp below, so the list edges get half the inner gap.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.solnobex.android.groupchat.utils.dpToPx

class DetailItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // A view being removed can report RecyclerView.NO_POSITION (-1), and that case takes the
        // non-first branches.
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0

        val padding6 = 6.dpToPx()
        val padding12 = 12.dpToPx()

        outRect.top = if (position == 0) {
            padding6
        } else {
            padding12
        }

        // A list with one item gets 6dp both above and below. With no adapter, itemCount is 0, so
        // the check compares against -1.
        outRect.bottom = if (position == itemCount - 1) {
            padding6
        } else {
            0
        }
    }
}
