/*
 * Supplies the title row at the top of the all-filter list as lazy item content. It ignores the
 * LazyItemScope, shows the localized filters title full width, and passes onDismiss straight to
 * the close button. It keeps no state of its own.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.search.component.common.TitleWithCloseButtonHeader

/**
 * Header row of the filter list. Closing goes through onDismiss, so the draft is not applied.
 */
internal class HotelSearchAllFilterHeaderItem(
    private val onDismiss: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        TitleWithCloseButtonHeader(
            stringResource(R.string.hotel_search_filters),
            onDismiss,
            Modifier.fillMaxWidth(),
        )
    }
}
