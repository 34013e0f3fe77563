/*
 * Describes the analytics events of a my-page post waterfall as a closed set of types, each able
 * to send itself through ping. A caller builds a variant with the values it has and calls ping
 * with a Context; no state is kept between calls. Five variants send a generic event under the
 * "my_page_waterfall" group with a fixed action name. ClickSku instead sends a select-item event
 * for a tapped product.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage

import android.content.Context
import com.talterio.android.hktvlib.bg.objects.OCCProduct
import com.talterio.android.hktvmall.ui.utils.KafkaUtils

/**
 * Because the interface is sealed, a when over these events must handle every variant declared
 * here.
 */
sealed interface WaterfallPostAnalytics {
    fun ping(context: Context)

    object ClickCreatePost : WaterfallPostAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_waterfall",
                "create_post",
                "",
                0L,
                "",
            )
        }
    }


    class ClickPost(
        private val postUuid: String,
        private val topicGroupId: Int,
        private val topicGroupName: String,
    ) : WaterfallPostAnalytics {
        /**
         * The label joins the fields with " | ", so ClickPost("abc", 3, "Food") sends "abc | 3 |
         * Food".
         */
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_waterfall",
                "click_post",
                "$postUuid | $topicGroupId | $topicGroupName",
                0L,
                "",
            )
        }
    }

    data class ClickSku(
        val occProduct: OCCProduct,
        val index: Int,
        val streetName: String,
    ) : WaterfallPostAnalytics {
        /**
         * Passes the product and its index together with "view_tagged_sku_list", the same name
         * ScrollSkuList sends as its action, plus streetName.
         */
        override fun ping(context: Context) {
            KafkaUtils.pingSelectItem(
                context,
                occProduct,
                index,
                "",
                1,
                "view_tagged_sku_list",
                streetName,
            )
        }
    }

    class ClickTopic(
        private val topicGroupId: Int,
        private val topicGroupName: String,
        ) : WaterfallPostAnalytics {
        /**
         * The label is the id followed by the name, for example "3 | Food".
         */
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_waterfall",
                "my_page_topic",
                "$topicGroupId | $topicGroupName",
                0L,
                "",
            )
        }
    }


    data class ScrollSkuList(
        val occProductList: List<OCCProduct>,
        val streetName: String,
        val index: Int,
        val kocPostId: String,
        ) : WaterfallPostAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_waterfall",
                "view_tagged_sku_list",
                "",
                0L,
                "",
            )
        }
    }

    class ViewPost(
        private val postUuid: String,
        private val topicGroupId: Int,
        private val topicGroupName: String,
        private val postType: String,
        ) : WaterfallPostAnalytics {
        /**
         * The label has four parts in constructor order, such as "abc | 3 | Food | image".
         */
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_waterfall",
                "view_post_list",
                "$postUuid | $topicGroupId | $topicGroupName | $postType",
                0L,
                "",
            )
        }
    }
}
