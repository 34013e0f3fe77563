/*
 * Wraps a Compose PagerState with three times the caller's page count, mapping caller pages onto
 * the middle copy and reporting internal pages back modulo the real count, which a stored lambda
 * supplies on each read.
 */
package com.talterio.android.hktvmall.ui.compose.common

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.listSaver

class InfinitePagerState(
    pageOffset: Int,
    updatedPageCount: () -> Int,
) {
    companion object {
        /**
         * Saves the current page and the count; restore pins the count to the saved value.
         */
        val Saver =
            listSaver<InfinitePagerState, Int>(
                save = {
                    listOf(
                        it.currentPage,
                        it.pageCount,
                    )
                },
                restore = {
                    InfinitePagerState(it[0]) { it[1] }
                },
            )
    }

    /**
     * Must stay above internalPagerState, whose initializer reads pageCount through it.
     */
    var pageCountState: MutableState<() -> Int> = mutableStateOf(updatedPageCount)

    // The inner pager holds three copies of the pages and starts on the middle copy
    val internalPagerState =
        object : PagerState(
            currentPage = pageCount + pageOffset,
            currentPageOffsetFraction = 0f,
        ) {
            override val pageCount: Int
                get() = this@InfinitePagerState.pageCount * 3
        }

    /**
     * With five pages, internal page 12 reports 12 % 5 = 2, so the count must not be zero.
     */
    private val currentPageState =
        derivedStateOf {
            internalPagerState.currentPage % pageCount
        }

    val currentPage: Int
        get() = currentPageState.value

    val pageCount: Int
        get() = pageCountState.value.invoke()

    val isScrollInProgress: Boolean
        get() = internalPagerState.isScrollInProgress

    suspend fun scrollToPage(
        page: Int,
        pageOffsetFraction: Float = 0f,
    ) {
        // Offsets by one copy, so page 2 of five lands on internal page 7.
        internalPagerState.scrollToPage(
            page = pageCount + page,
            pageOffsetFraction = pageOffsetFraction,
        )
    }

    suspend fun animateScrollToPage(
        page: Int,
        pageOffsetFraction: Float = 0f,
    ) {
        // Uses the same middle-copy mapping as scrollToPage.
        internalPagerState.animateScrollToPage(
            page = pageCount + page,
            pageOffsetFraction = pageOffsetFraction,
        )
    }
}
