/*
 * Closed set of events a post list or card can emit. Each event carries what its handler needs: a
 * post UUID, a link, one of three SKU kinds, or the whole post.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage

import com.talterio.android.hktvmall.bg.koc.model.KocLittleMallSku
import com.talterio.android.hktvmall.bg.koc.model.KocPost
import com.talterio.android.hktvmall.bg.koc.model.KocQcsSku
import com.talterio.android.hktvmall.bg.koc.model.KocSku

sealed interface PostContentAction {
    data class OnPostDetailClicked(val postUuid: String) : PostContentAction
    data class OnPostVodClicked(val postUuid: String) : PostContentAction
    data class OnPostRedirectLinkClicked(val link: String) : PostContentAction
    data object OnCreatePostClicked : PostContentAction
    data class OnPostSkuClicked(val kocSku: KocSku) : PostContentAction
    data class OnPostQcsSkuClicked(val qcsSku: KocQcsSku) : PostContentAction
    data class OnPostLittleMallSkuClicked(val littleMallSku: KocLittleMallSku) : PostContentAction
    /**
     * Carries the whole KocPost rather than an id, unlike the detail and VOD events.
     */
    data class OnScrollSkuList(val post: KocPost) : PostContentAction
}
