/*
 * Holds one immutable snapshot of a post detail page: loading and error state, the post, like and
 * animation flags, a paged comment stream, the draft comment and its send flag, and the viewer's
 * profile.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage

import com.talterio.android.hktvmall.bg.koc.model.KocPostDetail
import com.talterio.android.hktvmall.bg.koc.model.MyKocUserDetail
import androidx.paging.PagingData
import com.talterio.android.hktvmall.bg.koc.model.KocCommentDetail
import kotlinx.coroutines.flow.Flow

/**
 * Defaults describe a page before anything has loaded; comments stays null until a flow is set,
 * and totalCommentCount is kept apart from the paged items.
 */
data class PostDetailPageUiState(
    val isLoadingPostDetail: Boolean = false,
    val postDetailData: KocPostDetail? = null,
    val isLiked: Boolean = false,
    val isLottiePlaying: Boolean = false,
    val error: String? = null,
    val comments: Flow<PagingData<KocCommentDetail>>? = null,
    val totalCommentCount: Int = 0,
    val typedComment: String = "",
    val isSendingComment: Boolean = false,
    val myKocProfile: MyKocUserDetail? = null,
)
