/*
 * Each My Page click or view is a singleton object whose ping sends one tracking event through
 * KafkaUtils, so a caller only writes, for example, MyPageAnalytics.ClickOrder.ping(context).
 * Every click object sends a generic event with category "my_page" and its own action label,
 * leaving the other arguments as empty strings and zero. ViewScreenMyPage is the one object that
 * sends a screen view instead. Because the interface is sealed, every event type is declared in
 * this file.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage

import android.content.Context
import com.talterio.android.hktvmall.ui.utils.KafkaUtils

sealed interface MyPageAnalytics {
    object ClickMyPage : MyPageAnalytics {
        override fun ping(context: Context) {
            // ClickMyPage uses "my_page" as both category and action. Changing any label here
            // changes the event that gets recorded.
            KafkaUtils.pingGenericEvent(context, "my_page", "my_page", "", 0, "")
        }
    }

    object ClickReturn : MyPageAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page", "my_page_back", "", 0, "")
        }
    }

    object ClickHomeMenu: MyPageAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page", "navigation", "", 0, "")
        }
    }

    object ClickQRCode : MyPageAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page", "my_page_qr_code", "", 0, "")
        }
    }

    object ClickSetting: MyPageAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page", "my_page_setting", "", 0, "")
        }
    }

    object ClickPosts : MyPageAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page", "my_page_post", "", 0, "")
        }
    }

    object ClickEditProfile : MyPageAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page", "my_page_profile", "", 0, "")
        }
    }

    object ClickOrder : MyPageAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page", "my_page_order_history", "", 0, "")
        }
    }

    object ClickSavings : MyPageAnalytics {
        override fun ping(context: Context) {
            // Unlike most labels, savings, mall_dollar, navigation and mylist carry no my_page_
            // prefix, so copy each string exactly when adding similar events.
            KafkaUtils.pingGenericEvent(context, "my_page", "savings", "", 0, "")
        }
    }

    object ClickMallDollar : MyPageAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page", "mall_dollar", "", 0, "")
        }
    }

    object ClickFollowers: MyPageAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page", "my_page_followers", "", 0, "")
        }
    }

    object ClickFollowing: MyPageAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page", "my_page_following", "", 0, "")
        }
    }

    object ClickFavourites: MyPageAnalytics {
        override fun ping(context: Context) {
            // Favourites is logged under the action "mylist", not under a favourites label.
            KafkaUtils.pingGenericEvent(context, "my_page", "mylist", "", 0, "")
        }
    }

    object ViewScreenMyPage : MyPageAnalytics {
        override fun ping(context: Context) {
            // A screen view rather than a click: only the screen name "my_page" is passed.
            KafkaUtils.pingScreenView(context, "my_page")
        }
    }

    /**
     * The only abstract member, which each object overrides. It needs a Context because both
     * KafkaUtils calls take one.
     */
    fun ping(context: Context)
}
