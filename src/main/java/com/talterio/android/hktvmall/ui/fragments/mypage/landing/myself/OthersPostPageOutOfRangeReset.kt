/*
 * Recovers other users' topic-post paging from one specific error. When the refresh load state is
 * an error caused by InitialPageLargerThanTotalPagesException and a topic group is selected, it
 * asks the fragment's view model to clear the read-post record for that group and reload the list.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.myself

import androidx.paging.LoadState
import com.talterio.android.hktvmall.bg.koc.source.InitialPageLargerThanTotalPagesException
import com.talterio.android.hktvmall.ui.fragments.mypage.landing.MyPageLandingUiAction
import kotlinx.coroutines.CoroutineScope

/**
 * When paging for "Topic Posts" fails because the page index is larger than the server's total page count,
 * clear the read-post record and refresh the topic post list.
 */
internal class OthersPostPageOutOfRangeReset(
    private val othersPostRefreshLoadState: LoadState?,
    private val othersPostSelectedTopicGroupId: Int?,
    private val fragment: MyPageLandingFragment
) : suspend (CoroutineScope) -> Unit {
    /**
     * Only the page-out-of-range error with a known topic group triggers a reset; other errors and
     * loading states are ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // A null load state fails the safe cast and is ignored. When the error is present but no
        // group id is set, nothing is sent, because the action needs that id.
        if (
            (othersPostRefreshLoadState as? LoadState.Error)?.error is InitialPageLargerThanTotalPagesException &&
            othersPostSelectedTopicGroupId != null
        ) {
            // Clearing the read record restarts paging from the first page, which avoids
            // requesting the same out-of-range page again.
            fragment.viewModel.onAction(
                MyPageLandingUiAction.ClearReadPostRecordAndRefreshPostList(
                    othersPostSelectedTopicGroupId
                )
            )
        }
    }
}
