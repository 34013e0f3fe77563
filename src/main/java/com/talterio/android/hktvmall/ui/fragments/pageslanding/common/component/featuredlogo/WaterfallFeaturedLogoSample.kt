/*
 * Defines the single FeaturedLogo that both the waterfall and horizontal samples use, and renders
 * it through WaterfallFeaturedLogo at 240dp wide inside 24dp padding with a no-op click. Only the
 * width is fixed here, so the height comes from WaterfallFeaturedLogo's own content.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.talterio.android.hktvlib.bg.objects.occ.pagecomponents.FeaturedLogo

// The sample featured logo of both layouts' samples
internal fun sampleFeaturedLogo() = FeaturedLogo(
    "123",
    "https://example.com/logo.png",
    "https://example.com/square_logo.png",
    "Featured Store",
    "https://www.shop.example",
    "https://www.shop.example",
    5,
    10,
    null
)

// Sample featured logo rendered with the waterfall layout
internal object WaterfallFeaturedLogoSample : @Composable () -> Unit {
    // sampleFeaturedLogo calls the constructor on every call, so each sample composition gets its
    // own instance.
    @Composable
    override fun invoke() {
        // Sample data for the waterfall layout. The logo URL and the square logo URL are
        // separate, and both link fields use the same shop address.
        WaterfallFeaturedLogo(
            sampleFeaturedLogo(),
            Color(4280427042L),
            WaterfallFeaturedLogoSampleClick,
            Modifier.padding(24.dp).width(240.dp),
        )
    }
}
