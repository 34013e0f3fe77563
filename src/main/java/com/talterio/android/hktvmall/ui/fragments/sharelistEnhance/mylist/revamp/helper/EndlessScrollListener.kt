/*
 * Pages a RecyclerView on scroll: each onScrolled call checks how close the visible window is to
 * the end of the list and, when no load is running, raises a page counter and passes it to
 * onLoadMore; reset restarts the count so the next load asks for page 1.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp.helper

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessScrollListener(
    val isDataLoading: () -> Boolean,
) : RecyclerView.OnScrollListener() {

    private var currentPage = 0

    private val visibleThreshold = 2

    fun reset() {
        currentPage = 0
    }

    abstract fun onLoadMore(pageNumber: Int)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Upward or idle scroll events are dropped while a load is running.
        if (dy <= 0 && isDataLoading()) {
            return
        }

        val vh: LinearLayoutManager = when (val layoutManager = recyclerView.layoutManager) {
            is GridLayoutManager -> {
                layoutManager
            }
            is LinearLayoutManager -> {
                layoutManager
            }
            else -> return
        }

        val visibleItemCount = vh.childCount
        val totalItemCount = vh.itemCount
        val firstVisibleItem = vh.findFirstVisibleItemPosition()

        // Example: with 20 items, 6 visible and item 12 first visible, 14 <= 12 + 2, so page 1
        // loads. isDataLoading must turn true before the next scroll event, or the page counter
        // rises again on that event.
        if (!isDataLoading() && totalItemCount - visibleItemCount <= (firstVisibleItem + visibleThreshold)) {
            currentPage++
            onLoadMore(currentPage)
        }
    }
}
