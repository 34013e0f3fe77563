/*
 * Sends analytics events from the post detail screens through KafkaUtils, with one variant of a
 * sealed interface for each event. A caller picks a variant and calls ping with a Context. The
 * screen-view variants call pingScreenView with a module name only. The click and list variants
 * call pingGenericEvent with the image post detail module and their own action constant. They pass
 * an empty label, 0 and an empty string for the remaining arguments, except the profile variants,
 * which put the user's UUID, and sometimes the follow status, into the label. The module and
 * action strings are top-level constants at the end of the file.
 */
package com.talterio.android.hktvmall.ui.fragments.post.details

import android.content.Context
import com.talterio.android.hktvmall.ui.utils.KafkaUtils

/**
 * Because the interface is sealed, every variant lives in this file, so a when over
 * PostDetailAnalytics can be exhaustive. Every variant needs only a Context at ping time.
 */
sealed interface PostDetailAnalytics {
    fun ping(context: Context)
    /**
     * Screen views pass only a module name. Image and link post details each have their own module
     * name, and neither of these is the module used by the click events.
     */
    object ViewScreenImagePostDetails: PostDetailAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingScreenView(context, MODULE_MYPAGE_IMAGE_POST_DETAILS_SCREEN)
        }
    }
    object ViewScreenLinkPostDetails: PostDetailAnalytics {
        override fun ping(context: Context) {
            // The link screen view reuses the image post detail click module nowhere; it is the
            // only variant that uses MODULE_MYPAGE_LINK_POST_DETAILS.
            KafkaUtils.pingScreenView(context, MODULE_MYPAGE_LINK_POST_DETAILS)
        }
    }
    /**
     * Generic events pass the module, an action constant, an empty label, 0 and an empty string.
     * The other stateless objects below follow this same pattern and differ only in the action
     * constant.
     */
    object ClickOrderBack: PostDetailAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                MODULE_MYPAGE_IMAGE_POST_DETAILS,
                ACTION_MYPAGE_IMAGE_POST_DETAILS_BACK_BUTTON,
                "",
                0,
                ""
            )
        }
    }
    object ClickSharePost: PostDetailAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                MODULE_MYPAGE_IMAGE_POST_DETAILS,
                ACTION_MYPAGE_IMAGE_POST_DETAILS_SHARE_POST,
                "",
                0,
                ""
            )
        }
    }

    object ClickLikePost: PostDetailAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                MODULE_MYPAGE_IMAGE_POST_DETAILS,
                ACTION_MYPAGE_IMAGE_POST_DETAILS_LIKE,
                "",
                0,
                ""
            )
        }
    }
    object ClickCancelLikePost: PostDetailAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                MODULE_MYPAGE_IMAGE_POST_DETAILS,
                ACTION_MYPAGE_IMAGE_POST_DETAILS_CANCEL_LIKE,
                "",
                0,
                ""
            )
        }
    }
    object ClickCommentPostInput: PostDetailAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                MODULE_MYPAGE_IMAGE_POST_DETAILS,
                ACTION_MYPAGE_IMAGE_POST_DETAILS_COMMENT_INPUT,
                "",
                0,
                ""
            )
        }
    }
    object ClickCommentPostMore: PostDetailAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                MODULE_MYPAGE_IMAGE_POST_DETAILS,
                ACTION_MYPAGE_IMAGE_POST_DETAILS_COMMENT_MORE,
                "",
                0,
                ""
            )
        }
    }
    object ClickCommentPost: PostDetailAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                MODULE_MYPAGE_IMAGE_POST_DETAILS,
                ACTION_MYPAGE_IMAGE_POST_DETAILS_COMMENT,
                "",
                0,
                ""
            )
        }
    }
    object ClickAddToCart: PostDetailAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                MODULE_MYPAGE_IMAGE_POST_DETAILS,
                ACTION_MYPAGE_IMAGE_POST_DETAILS_ADDTOCART,
                "",
                0,
                ""
            )
        }
    }
    object ClickSku: PostDetailAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                MODULE_MYPAGE_IMAGE_POST_DETAILS,
                ACTION_MYPAGE_IMAGE_POST_DETAILS_SKU,
                "",
                0,
                ""
            )
        }
    }
    object ViewSkuList: PostDetailAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                MODULE_MYPAGE_IMAGE_POST_DETAILS,
                ACTION_MYPAGE_IMAGE_POST_DETAILS_SKU_LIST,
                "",
                0,
                ""
            )
        }
    }
    /**
     * This variant is a class rather than an object because it carries per-event data: it must be
     * constructed with the viewed user's UUID and follow status before ping is called.
     */
    class ClickOtherProfile(private val userUuid: String, private val followStatus: String): PostDetailAnalytics {
        override fun ping(context: Context) {
            // The label joins the UUID and follow status with " | ". For example, userUuid "u1"
            // and followStatus "following" give "u1 | following".
            KafkaUtils.pingGenericEvent(
                context,
                MODULE_MYPAGE_IMAGE_POST_DETAILS,
                ACTION_MYPAGE_IMAGE_POST_DETAILS_OTHER_PROFILE,
                "$userUuid | $followStatus",
                0,
                ""
            )
        }
    }
    /**
     * Sends the bare UUID as the label, without any follow status and without the " | " separator.
     */
    class ClickFollowOtherProfile(private val userUuid: String): PostDetailAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                MODULE_MYPAGE_IMAGE_POST_DETAILS,
                ACTION_MYPAGE_IMAGE_POST_DETAILS_FOLLOW_OTHER_PROFILE,
                userUuid,
                0,
                ""
            )
        }
    }
    /**
     * Builds the same "uuid | status" label as ClickOtherProfile, but sends it under the
     * more_other_profile action.
     */
    class ClickMoreOtherProfile(private val userUuid: String, private val followStatus: String): PostDetailAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                MODULE_MYPAGE_IMAGE_POST_DETAILS,
                ACTION_MYPAGE_IMAGE_POST_DETAILS_MORE_OTHER_PROFILE,
                "$userUuid | $followStatus",
                0,
                ""
            )
        }
    }
    /**
     * Like every generic event in this file, it is sent under the image post detail module, with
     * an empty label.
     */
    object ClickViewCarousell: PostDetailAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                MODULE_MYPAGE_IMAGE_POST_DETAILS,
                ACTION_MYPAGE_IMAGE_POST_DETAILS_VIEW_CAROUSELL,
                "",
                0,
                ""
            )
        }
    }
}

/**
 * Module names passed to KafkaUtils. The first is used by every generic event, and the other two
 * only by the two screen-view variants.
 */
internal const val MODULE_MYPAGE_IMAGE_POST_DETAILS = "my_page_post_detail_image"
internal const val MODULE_MYPAGE_IMAGE_POST_DETAILS_SCREEN = "my_page_post_image"
internal const val MODULE_MYPAGE_LINK_POST_DETAILS = "my_page_post_link"

/**
 * Action names passed as the action argument of pingGenericEvent. Each constant is referenced by
 * exactly one variant above.
 */
internal const val ACTION_MYPAGE_IMAGE_POST_DETAILS_BACK_BUTTON = "my_page_post_detail_image_back"
internal const val ACTION_MYPAGE_IMAGE_POST_DETAILS_SHARE_POST = "share_post"
internal const val ACTION_MYPAGE_IMAGE_POST_DETAILS_LIKE = "like_post"
internal const val ACTION_MYPAGE_IMAGE_POST_DETAILS_CANCEL_LIKE = "cancel_like_post"
internal const val ACTION_MYPAGE_IMAGE_POST_DETAILS_COMMENT = "comment_post"
internal const val ACTION_MYPAGE_IMAGE_POST_DETAILS_COMMENT_MORE = "comment_post_more"
internal const val ACTION_MYPAGE_IMAGE_POST_DETAILS_COMMENT_INPUT = "comment_post_input"
internal const val ACTION_MYPAGE_IMAGE_POST_DETAILS_ADDTOCART = "/"
internal const val ACTION_MYPAGE_IMAGE_POST_DETAILS_SKU = "/"
internal const val ACTION_MYPAGE_IMAGE_POST_DETAILS_SKU_LIST = "/"
internal const val ACTION_MYPAGE_IMAGE_POST_DETAILS_OTHER_PROFILE = "other_profile"
internal const val ACTION_MYPAGE_IMAGE_POST_DETAILS_FOLLOW_OTHER_PROFILE = "follow_other_profile"
internal const val ACTION_MYPAGE_IMAGE_POST_DETAILS_VIEW_CAROUSELL = "view_carousell"
internal const val ACTION_MYPAGE_IMAGE_POST_DETAILS_MORE_OTHER_PROFILE = "more_other_profile"
