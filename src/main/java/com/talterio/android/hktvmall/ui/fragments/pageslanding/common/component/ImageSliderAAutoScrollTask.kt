/*
 * Timer task that moves an image slider forward one page per tick. The task runs on the
 * java.util.Timer thread and hands each page change to a coroutine scope. The page count comes
 * from the image list captured when the task is built, so later changes to that list are not seen.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.ImageData
import com.talterio.android.hktvmall.ui.compose.common.InfinitePagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.TimerTask

// Moves the slider to the next page, going back to the first one after the last.
class ImageSliderAAutoScrollTask(
    private val pagerState: InfinitePagerState,
    private val images: List<ImageData>,
    private val scope: CoroutineScope
) : TimerTask() {
    override fun run() {
        // Wraps only when currentPage + 1 equals images.size exactly; with 3 images, page 2 goes
        // to 0 and page 1 goes to 2.
        val nextPage = if (pagerState.currentPage + 1 == images.size) 0 else pagerState.currentPage + 1
        // scrollToPage suspends, so it is launched in scope rather than called directly from the
        // timer thread.
        scope.launch {
            pagerState.scrollToPage(nextPage)
        }
    }
}
