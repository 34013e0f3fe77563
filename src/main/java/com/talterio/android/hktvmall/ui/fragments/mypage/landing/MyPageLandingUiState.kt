/*
 * Holds one immutable snapshot of what a my-page landing screen shows: account, profile and KOC
 * user details, topic groups, paged post streams and a mall dollar summary, each next to its own
 * loading or error flag.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing

import com.talterio.android.hktvmall.bg.koc.model.KocPostType
import com.talterio.android.hktvmall.bg.koc.model.KocTopicGroup
import com.talterio.android.hktvmall.bg.koc.model.MyKocUserDetail
import com.talterio.android.hktvmall.bg.model.malldollar.MallDollarSummary
import com.talterio.android.hktvmall.bg.model.user.MyAccount
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile
import androidx.paging.PagingData
import com.talterio.android.hktvmall.bg.koc.model.KocPost
import kotlinx.coroutines.flow.Flow

/**
 * With all defaults, the state reads as initial loading: three loading flags true, no error, data
 * null or empty, and post type ALL. Paging fields hold flows, not loaded pages, and stay null
 * until set.
 */
data class MyPageLandingUiState(
    val postData: List<KocPost> = emptyList(),
    val isLoadingOccUserDetail: Boolean = true,
    val myAccount: MyAccount? = null,
    val occUserProfile: OccUserProfile? = null,
    val isLoadingKocUserDetail: Boolean = true,
    val kocUserDetail: MyKocUserDetail? = null,
    val postTopicGroups: List<KocTopicGroup> = emptyList(),
    val selectedPostTopicGroup: KocTopicGroup? = null,
    val othersPostPaging: Flow<PagingData<KocPost>>? = null,
    val myPostPaging: Flow<PagingData<KocPost>>? = null,
    val myPostSelectedPostType: KocPostType = KocPostType.ALL,

    val isLoadingPosts: Boolean = true,
    val isLoadPostsError: Boolean = false,
    val mallDollarSummary: MallDollarSummary? = null
)
