/*
 * Lazy-list row that draws the post's image slider. On a tap it calls the shared onImageClick with
 * the tapped index, which pings the carousel analytics event, stores the index and opens the image
 * viewer. The index and visibility states belong to the page layout, which reads them to open the
 * viewer at the tapped image.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailImageSlider
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailImageSliderItem

/**
 * Image slider row for the lazy list. A tap passes the tapped index to onImageClick together with
 * the shared selected-index and viewer-visibility states.
 */
internal class PostDetailImageSliderRow(
    private val items: List<PostDetailImageSliderItem>,
    private val context: Context,
    private val selectedImageIndex: MutableIntState,
    private val showImageViewer: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {

    /**
     * The click lambda is created anew on each composition, and the item scope is ignored.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The row gets 12 dp of padding above and 8 dp below.
        PostDetailImageSlider(
            items,
            onItemClick = { index -> onImageClick(context, selectedImageIndex, showImageViewer, index) },
            modifier = Modifier.padding(top = 12.dp, bottom = 8.dp)
        )
    }
}
