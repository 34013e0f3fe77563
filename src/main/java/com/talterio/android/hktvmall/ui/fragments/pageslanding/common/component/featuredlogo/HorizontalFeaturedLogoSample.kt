/*
 * Renders the shared sampleFeaturedLogo through HorizontalFeaturedLogo with a no-op click, inside
 * 24dp padding at a fixed 64 by 110dp.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.featuredlogo

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Sample featured logo rendered with the horizontal layout
internal object HorizontalFeaturedLogoSample : @Composable () -> Unit {
    /**
     * Padding comes before size, so the logo box is 64 by 110dp and the whole sample takes 112 by
     * 158dp.
     */
    @Composable
    override fun invoke() {
        // Same sample data as the waterfall sample, so the two layouts can be compared. Here
        // the modifier passes two sizes, 64dp and 110dp, instead of one.
        HorizontalFeaturedLogo(
            sampleFeaturedLogo(),
            Color(4280427042L),
            HorizontalFeaturedLogoSampleClick,
            Modifier.padding(24.dp).size(64.dp, 110.dp),
        )
    }
}
