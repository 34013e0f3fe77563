/*
 * Gives items in a staggered grid their spacing. Inner column gaps total itemSpacing, half from
 * each neighbour, while the outermost columns get no outer side offset. The first and last
 * spanCount adapter positions get edgeRowSpacing above or below, and other rows get half of
 * itemSpacing. It casts layout params, so it only works with StaggeredGridLayoutManager.
 */
package com.talterio.android.hktvmall.ui.views.hktv.recyclerview

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class WaterFallItemDecoration(
    private val spanCount: Int,
    private val itemSpacing: Int, // for overall space
    private val edgeRowSpacing: Int // for first or last row of staggered grid
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Skips views that have no adapter position, which leaves their offsets at zero.
        if (position < 0) return

        val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        val spanIndex = lp.spanIndex

        // Rows are judged by adapter position, so with spanCount 2, positions 0 and 1 count as the
        // first row.
        val isFirstRow = position < spanCount
        val isLastRow = position >= state.itemCount - spanCount

        val column = spanIndex % spanCount

        if (column > 0) {
            outRect.left = itemSpacing / 2
        }
        if (column < spanCount - 1) {
            outRect.right = itemSpacing / 2
        }

        if (isFirstRow) {
            outRect.top = edgeRowSpacing
        } else {
            outRect.top = itemSpacing / 2
        }

        if (isLastRow) {
            outRect.bottom = edgeRowSpacing
        } else {
            outRect.bottom = itemSpacing / 2
        }
    }
}
