/*
 * Row builder that holds one KocPostContent. Each composition reads title, publishedDateTime and
 * content from it and hands them to PostDetailContent without formatting, so any null or empty
 * handling is left to that composable.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvmall.bg.koc.model.KocPostContent
import com.talterio.android.hktvmall.ui.fragments.post.details.PostDetailContent

/**
 * Lazy list row that shows the post title, published date and body text.
 */
internal class PostDetailContentRow(private val content: KocPostContent) : @Composable (LazyItemScope) -> Unit {

    /**
     * The LazyItemScope argument is ignored; the row uses no item-scope modifiers.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // The row gets 16 dp of padding on each side and 12 dp below.
        PostDetailContent(
            title = content.title,
            date = content.publishedDateTime,
            value = content.content,
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 12.dp)
        )
    }
}
