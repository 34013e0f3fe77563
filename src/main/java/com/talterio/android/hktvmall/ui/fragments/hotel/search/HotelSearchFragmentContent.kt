package com.talterio.android.hktvmall.ui.fragments.hotel.search

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.compose.statusBarsPadding
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDateData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelDestinationData
import com.talterio.android.hktvmall.ui.fragments.hotel.landing.data.HotelPaxData
import com.talterio.android.hktvmall.ui.theme.AppTheme

/**
 * Content lambda for the fragment's ComposeView; holds the booking pax, date and destination and
 * passes them unchanged to the inner themed content.
 */
internal class HotelSearchFragmentContent(
    private val composeView: ComposeView,
    private val fragment: HotelSearchFragment,
    private val bookingPax: HotelPaxData?,
    private val bookingDate: HotelDateData?,
    private val bookingDestination: HotelDestinationData?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Disposes the composition when the view tree's lifecycle owner is destroyed, so the
        // hosted content is torn down with that lifecycle rather than when the view detaches.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // Status and navigation bar padding come before fillMaxSize, so the surface fills only the
        // area left between the system bars.
        Surface(
            modifier = Modifier.statusBarsPadding().navigationBarsPadding().fillMaxSize(),
        ) {
            AppTheme(
                content = HotelSearchFragmentThemedContent(fragment, bookingPax, bookingDate, bookingDestination),
            )
        }
    }
}
