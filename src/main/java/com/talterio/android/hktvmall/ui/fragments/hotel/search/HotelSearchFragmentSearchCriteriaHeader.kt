package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.runtime.Composable
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common.TitleWithCloseButtonHeader
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.MutableState

internal class HotelSearchFragmentSearchCriteriaHeader(
    private val showTopBarOverlayDelegate: MutableState<Boolean>,
) : @Composable () -> Unit {

    /**
     * Header for the search-criteria overlay. Its close button only clears the overlay flag and
     * starts no search, so edits stay unsubmitted.
     */
    @Composable
    override fun invoke() {
        TitleWithCloseButtonHeader(
            title = stringResource(id = R.string.hotel_search_criteria),
            onClose = {
                showTopBarOverlayDelegate.value = false
            },
        )
    }
}
