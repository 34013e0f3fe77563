package com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.TextData

/**
 * Supplies one fixed set of sample arguments to FeaturedText so the component can render outside
 * the live page.
 */
internal class FeaturedTextFeaturedTextPreviewClosure1x1(
    private val mockContentHeader: TextData,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The seventh parameter is left at its default value
        FeaturedText(
            mockContentHeader,
            "1231.12",
            "100.00",
            true,
            5,
            null,
            onScroll = {
            },
            onBtnATCRibbonClick = {
            },
            onBtnBestOfferClick = {
            },
            onBtnLearnMoreClick = {
            },
            onBtnBuyNowClick = {
            },
            modifier = Modifier
        )
    }
}
