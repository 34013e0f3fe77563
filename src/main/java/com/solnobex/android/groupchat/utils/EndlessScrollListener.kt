package com.solnobex.android.groupchat.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page once the list is scrolled down to its last item, unless a page is already
 * loading or the last page said there is no more.
 */
abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager?) : RecyclerView.OnScrollListener() {
    var isLoading = false
    var hasMore = true

    abstract fun onLoadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val manager = layoutManager ?: return
        // Only a downward scroll counts; the layout passes report dy 0, so a list that fits on one
        // screen never loads more.
        if (dy <= 0 || isLoading || !hasMore) return
        if (manager.findLastVisibleItemPosition() >= manager.itemCount - 1) {
            // The caller has to reset isLoading when the page arrives, or no further page is asked
            // for.
            isLoading = true
            onLoadMore()
        }
    }
}
