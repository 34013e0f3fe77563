@file:JvmName("LazyListStateExt")

package com.talterio.android.hktvmall.ui.compose

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState

// The Kotlin form of LazyListStateExtKt.java (left out of the build: from Java it would have to
// call Compose's synthetic default-argument methods): Kotlin callers use these as extensions.

/** Centers the item in the viewport when it is laid out, otherwise scrolls it to the start. */
suspend fun LazyListState.animateScrollToItemCenter(index: Int) {
    val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    if (itemInfo != null) {
        // e.g. viewportEndOffset 1000, item offset 700, size 200: it scrolls by 700 + 100 - 500 =
        // 300 px, putting the item's centre at 500.
        val halfViewportSize = layoutInfo.viewportEndOffset / 2
        animateScrollBy((itemInfo.offset + itemInfo.size / 2 - halfViewportSize).toFloat())
    } else {
        // An item not laid out has no known size, so it only goes to the start; a later call can
        // then centre it.
        animateScrollToItem(index, 0)
    }
}

/** Same as [animateScrollToItemCenter], but jumps without animation. */
suspend fun LazyListState.scrollToItemCenter(index: Int) {
    val itemInfo = layoutInfo.visibleItemsInfo.firstOrNull { it.index == index }
    if (itemInfo != null) {
        val halfViewportSize = layoutInfo.viewportEndOffset / 2
        // Same arithmetic as the animated form.
        scrollBy((itemInfo.offset + itemInfo.size / 2 - halfViewportSize).toFloat())
    } else {
        scrollToItem(index, 0)
    }
}
