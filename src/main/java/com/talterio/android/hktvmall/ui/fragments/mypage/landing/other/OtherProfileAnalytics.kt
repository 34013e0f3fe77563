/*
 * Models the analytics events of another user's profile as a sealed class. Each case fixes its
 * action name, and ping sends it through KafkaUtils.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.landing.other

import android.content.Context
import com.talterio.android.hktvmall.ui.utils.KafkaUtils

/**
 * The other-user portal's analytics: each case sends one event under "other_profile" (screen
 * views as screen names); the fields of a case form its label, joined with " | " in order.
 */
sealed class OtherProfileAnalytics(private val action: String, private val label: String = "", private val screen: String? = null) {
    /**
     * A case built with a screen sends only a screen view and ignores its action and label. Every
     * other case sends a generic event with value 0L and an empty last argument. The context is
     * passed on as given, even when it is null.
     */
    fun ping(context: Context?) {
        if (screen != null) KafkaUtils.pingScreenView(context, screen)
        else KafkaUtils.pingGenericEvent(context, "other_profile", action, label, 0L, "")
    }

    /**
     * Object cases send an empty label.
     */
    object ClickOtherProfileBack : OtherProfileAnalytics("other_profile_back")
    object ClickOtherProfileMore : OtherProfileAnalytics("other_profile_more")
    object ClickOtherProfileFollowers : OtherProfileAnalytics("other_profile_followers")
    object ClickOtherProfileFollowing : OtherProfileAnalytics("other_profile_following")
    object ClickFollowOtherProfile : OtherProfileAnalytics("follow_other_profile")
    object ClickOtherProfileWaterfallAll : OtherProfileAnalytics("other_profile_waterfall_all")
    object ClickOtherProfileWaterfallVideo : OtherProfileAnalytics("other_profile_waterfall_video")
    /**
     * The action stays empty here because setting screen routes ping to the screen view.
     */
    object ViewScreenPostWaterfallAll : OtherProfileAnalytics("", screen = "other_profile_post_waterfall_all")
    object ViewScreenPostWaterfallVideo : OtherProfileAnalytics("", screen = "other_profile_post_waterfall_video")

    /**
     * For example, ClickViewPost("p1", "c1", "m", "mc", "mp") gives the label "p1 | c1 | m | mc |
     * mp". An empty field still keeps its separators.
     */
    class ClickViewPost(pid: String, pcat: String, mod: String, mcat: String, mpcat: String) :
        OtherProfileAnalytics("click_post", listOf(pid, pcat, mod, mcat, mpcat).joinToString(" | "))

    /**
     * The label follows the order of the constructor parameters, so swapping two arguments swaps
     * their label positions.
     */
    class ClickSku(pid: String, ppid: String, prank: String, ptype: String, mod: String, mcat: String, mpcat: String) :
        OtherProfileAnalytics("click_sku", listOf(pid, ppid, prank, ptype, mod, mcat, mpcat).joinToString(" | "))

    /**
     * Like ClickSku, but with ppos in place of prank.
     */
    class ScrollSkuList(pid: String, ppid: String, ptype: String, ppos: String, mod: String, mcat: String, mpcat: String) :
        OtherProfileAnalytics("view_tagged_sku_list", listOf(pid, ppid, ptype, ppos, mod, mcat, mpcat).joinToString(" | "))

    /**
     * Five fields give a label with four separators.
     */
    class ScrollViewPostList(pid: String, ppid: String, ptype: String, mcat: String, mpcat: String) :
        OtherProfileAnalytics("view_post_list", listOf(pid, ppid, ptype, mcat, mpcat).joinToString(" | "))
}
