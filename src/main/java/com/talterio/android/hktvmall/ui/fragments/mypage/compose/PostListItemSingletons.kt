/*
 * Keeps a sample PostListItem, fed with one hand-built post, image and SKU, for showing the list
 * item without real data.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.bg.koc.model.KocImage
import com.talterio.android.hktvmall.bg.koc.model.KocPost
import com.talterio.android.hktvmall.bg.koc.model.KocSku

/**
 * The lambda is composable, so it can only be invoked from a composable context, and it rebuilds
 * the sample objects on each composition. All constructor arguments are positional, so they must
 * follow the KocSku, KocPost and PostListItem parameter orders. The empty lambda passed to
 * PostListItem makes that interaction do nothing.
 */
internal object PostListItemSingletons {
    // Sample post list item used for previewing
    val postListItemPreview: @Composable () -> Unit = {
        val sampleSkus = listOf(
            KocSku(
                100,
                "Sample Brand",
                "SKU123",
                50,
                "https://example.com/sku.jpg",
                "Sample Product",
                "1 pc",
                "PARENT123",
                "199.00",
                "149.00"
            )
        )

        val samplePost: KocPost = KocPost(
            "123",
            "user123",
            "image",
            "Sample post content",
            listOf(
                KocImage(
                    "img1",
                    "https://example.com/image.jpg",
                    800f,
                    600f
                )
            ),
            null,
            null,
            1677649200000L,
            sampleSkus,
            emptyList(),
            emptyList(),
            "Sample Post Title",
            null,
            "https://example.com/post"
        )

        PostListItem(
            samplePost,
            true,
            {},
            Modifier.padding(16.dp),
        )
    }
}
