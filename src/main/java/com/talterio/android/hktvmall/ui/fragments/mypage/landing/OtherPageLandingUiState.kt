/*
 * Holds one immutable snapshot of another user's profile landing screen, covering detail loading,
 * follow and block progress flags, the paged post stream and the selected post filter.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing

import androidx.paging.PagingData
import com.talterio.android.hktvmall.bg.koc.model.KocPost
import com.talterio.android.hktvmall.bg.koc.model.KocPostType
import com.talterio.android.hktvmall.bg.koc.model.MyKocUserDetail
import com.talterio.android.hktvmall.bg.koc.model.OtherUserDetail
import kotlinx.coroutines.flow.Flow

/**
 * By default the user detail is loading, no status update is running, no post flow exists and the
 * filter is ALL. Every property is a val, so any change needs a new instance.
 */
data class OtherPageLandingUiState(
    val isLoadingKocUserDetail: Boolean = true,
    val kocUserDetail: OtherUserDetail? = null,
    val isFollowStatusUpdating: Boolean = false,
    val isBlockStatusUpdating: Boolean = false,
    val isUnBlockStatusUpdating: Boolean = false,
    val mockBlockingStatus: Boolean = false,
    val postPaging: Flow<PagingData<KocPost>>? = null,
    val selectedPostType: KocPostType = KocPostType.ALL,
    val myKocProfile: MyKocUserDetail? = null
)
