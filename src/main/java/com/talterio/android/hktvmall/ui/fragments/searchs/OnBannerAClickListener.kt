/*
 * Handles a tap on a search filter banner by opening the banner's click-through URL as a deeplink
 * and then reporting the click to three tracking channels. Keyword, URL and category id are fixed
 * at construction, and every report shares the "keyword_search_filter_banner" event name.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs

import android.app.Activity
import android.view.View
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkExecutor
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser
import com.talterio.android.hktvmall.ui.utils.GTMUtils
import com.talterio.android.hktvmall.ui.utils.KafkaUtils
import com.talterio.android.hktvmall.ui.utils.StringUtils

 class OnBannerAClickListener(
    private val activity: Activity?,
    private val keyword: String,
    private val clickThroughUrl: String,
    private val gaCategoryId: String,
  ) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A null activity skips navigation and all tracking, because each of them needs the
        // activity.
        if (this.activity == null) {
            return
        }
        val deeplinkTarget = DeeplinkParser.Parse(this.clickThroughUrl)
        DeeplinkExecutor.Create(this.activity, deeplinkTarget).setAllowExternalBrowser(true).execute()
        // Keyword and URL each go to getFirstNonEmptyString with "NA" as the second candidate.
        GTMUtils.gaEventBuilder("keyword_search_filter_banner").setCategoryId(gaCategoryId).setLabelId(StringUtils.getFirstNonEmptyString(
            keyword, "NA"), StringUtils.getFirstNonEmptyString(
            clickThroughUrl, "NA")).ping(activity)
        GTMUtils.ecommPromoEventBuilder(GTMUtils.PromoAction.CLICK, "keyword_search_filter_banner").addPromotion(
            String.format("%s_%s",
            StringUtils.getFirstNonEmptyString(keyword, "NA"),
            StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA")),
            StringUtils.getFirstNonEmptyString("NA"),
            "top").ping(activity)
        // The Kafka item label joins the keyword and a constant with " | ", unlike the "%s_%s"
        // promotion id above.
        KafkaUtils.pingPromotion(this.activity, false, "keyword_search_filter_banner", "",
            KafkaUtils.getItemsForSingleItemPromotion(
            String.format(
            "%s | %s",
            StringUtils.getFirstNonEmptyString(keyword, "NA"),
            StringUtils.getFirstNonEmptyString("undefined_AA")
        ),
            0,
            "mabs_false",
            StringUtils.getFirstNonEmptyString(clickThroughUrl, "NA")
        )
        )
    }
}
