package com.talterio.android.hktvmall.ui.fragments.pageslanding.common

import android.app.Activity
import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.compose.fillWidthOfParent
import com.talterio.android.hktvmall.ui.fragments.pageslanding.common.component.HeroBanner
import com.talterio.android.hktvmall.ui.utils.KafkaUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils

import g0.p_2

/**
 * Grid item content of [PagesLandingV2Layout] for a hero banner section.
 */

internal class PageLandingV2LayoutPagesLandingV2LayoutClosure1x15x2x1x16(
    val section: PagesLandingV2Section, // section should be {@link PagesLandingV2Section.HeroBanner}
    val staggerGridHorizontalPadding: Float,
    val context: Context,
    val pageCode: String,
    val pingedSliderAImpressionList: MutableList<String> // banner urls whose impression was already pinged
) : @Composable (p_2) -> Unit {

    @Composable
    override fun invoke(item: p_2) {
        // A context that is not an Activity gives null here, and clicks are then ignored.
        val activity = LocalContext.current as? Activity
        HeroBanner(
            components = (section as PagesLandingV2Section.HeroBanner).components,
            onItemClick = { banner ->
                if (activity == null) return@HeroBanner
                if (!HKTVmall.getClickEventDetector().onEvent(null)) return@HeroBanner
                if (!StringUtils.isNullOrEmpty(banner.clickThroughUrl)) {
                    // Runs only for a non-empty clickThroughUrl; the promotion ping below is sent
                    // either way and reports "NA" when the url is empty.
                    DeeplinkExecutor.Create(
                        activity,
                        DeeplinkParser.Parse(banner.clickThroughUrl)
                    ).setAllowExternalBrowser(true).execute()
                }
                KafkaUtils.pingPromotion(
                    context,
                    false,
                    "hero_banner",
                    pageCode,
                    KafkaUtils.getItemsForSingleItemPromotion(
                        banner.altText,
                        1,
                        "",
                        if (banner.clickThroughUrl.isNullOrEmpty()) "NA" else banner.clickThroughUrl
                    )
                )
            },
            onItemImpression = { banner ->
                val isNotPinged =
                    pingedSliderAImpressionList.contains((section as PagesLandingV2Section.HeroBanner).components.data?.banner?.url).not()
                if (isNotPinged) {
                    // The dedup key is the section banner url, not the banner passed in, so one
                    // ping per section url is sent per shared list.
                    KafkaUtils.pingPromotion(
                        context,
                        true,
                        "hero_banner",
                        pageCode,
                        KafkaUtils.getItemsForSingleItemPromotion(
                            banner.altText,
                            1,
                            "",
                            banner.clickThroughUrl
                        )
                    )
                    (section as PagesLandingV2Section.HeroBanner).components.data?.banner?.url.let {
                        // A null or empty url is never recorded, so such a banner pings again on
                        // every impression.
                        if (!StringUtils.isNullOrEmpty(it) && it != null) {
                            pingedSliderAImpressionList.add(it)
                        }
                    }
                }
            },
            modifier = Modifier.fillWidthOfParent(staggerGridHorizontalPadding)
        )
    }
}
