/*
 * Loads one video post for the current page code and returns a uuid-to-post pair, or null on
 * error.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import com.talterio.android.hktvmall.bg.repository.utils.Result

internal suspend fun PagesLandingV2ViewModel.fetchVodPost(
    postUuid: String
) = when (val result = kocRepository.getVodPost(
    postUuid,
    pageCode.value.orEmpty()
)) {
    is Result.Success -> postUuid to result.data
    is Result.Error -> null
}
