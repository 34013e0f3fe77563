/*
 * Immutable snapshot of the following-list screen: the viewed user, paged follower and following
 * streams, UUIDs already followed, the selected tab and a follow-in-progress flag.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

import androidx.paging.PagingData
import com.talterio.android.hktvmall.bg.koc.model.KocRelatedUserData
import com.talterio.android.hktvmall.bg.koc.model.KocUserAccountData
import com.talterio.android.hktvmall.bg.koc.model.MyKocUserDetail
import kotlinx.coroutines.flow.Flow

data class FollowingListUiState(

    val user: KocUserAccountData? = null,

    val followerList: Flow<PagingData<KocRelatedUserData>>? = null,

    val followingList: Flow<PagingData<KocRelatedUserData>>? = null,

    val followedUserUuids: List<String> = emptyList(),
    val selectedTab: FollowTab = FollowTab.Followers,
    val isMyList: Boolean? = null,
    val isLoadingFollowUser: Boolean = false,
    val myKocUserDetail: MyKocUserDetail? = null

)
