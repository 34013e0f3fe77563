/*
 * Defines the analytics events for the My Page settings area as a closed set of stateless
 * singletons, each of which reports itself. A caller picks an event object and calls ping with a
 * Context. Each object then makes one fixed call to KafkaUtils, so the same object can be reused
 * every time that event happens. The View objects report a screen view by a single screen name.
 * The Click objects report a generic event under the shared "my_page_setting" screen, with a
 * per-item label and the same empty-string and zero values for the other arguments.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings

import android.content.Context
import com.talterio.android.hktvmall.ui.utils.KafkaUtils

/**
 * Because the interface is sealed, a when expression over SettingAnalytics can cover every event
 * object without an else branch.
 */
sealed interface SettingAnalytics {

    /**
     * Sends this event's fixed payload through KafkaUtils. It returns Unit, so the caller gets
     * nothing back from the send.
     */
    fun ping(context: Context)

    /**
     * Reports the settings screen by the screen name that the Click objects below also use as
     * their screen argument.
     */
    object ViewScreenSetting : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingScreenView(context, "my_page_setting")
        }
    }

    /**
     * This is a screen view under its own name, unlike ClickLinkFacebook, which is a click event
     * logged under the settings screen.
     */
    object ViewScreenLinkFacebook : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingScreenView(context, "my_page_link_facebook")
        }
    }

    object ViewScreenChangePassword : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingScreenView(context, "my_page_change_password")
        }
    }

    /**
     * Uses a separate screen name from ViewScreenSetting, so the caller must choose which of the
     * two to ping for the screen being shown.
     */
    object ViewScreenSettingAnonymous : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingScreenView(context, "my_page_setting_anonymous")
        }
    }

    /**
     * In every Click object the screen argument is "my_page_setting" and the last three arguments
     * are "", 0 and "", so only the second string tells the items apart.
     */
    object ClickProfile : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "profile", "", 0, "")
        }
    }

    object ClickPlus : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "plus", "", 0, "")
        }
    }

    object ClickVip : SettingAnalytics {
        override fun ping(context: Context) {
            // The label sent is "vip_detail", not the object's name, so reports list this tap
            // under that label.
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "vip_detail", "", 0, "")
        }
    }

    object ClickQRCode : SettingAnalytics {
        override fun ping(context: Context) {
            // The label here starts with "my_page_" even though it is already sent under the
            // "my_page_setting" screen.
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "my_page_qr_code", "", 0, "")
        }
    }

    object ClickReview : SettingAnalytics {
        override fun ping(context: Context) {
            // Sends "my_review_wall" as the label, which is longer than the object name suggests.
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "my_review_wall", "", 0, "")
        }
    }

    object ClickMallDollar : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "mall_dollar", "", 0, "")
        }
    }

    object ClickO2oPickUpPoint : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "o2o_pick_up_point", "", 0, "")
        }
    }

    object ClickSavings : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "savings", "", 0, "")
        }
    }

    object ClickNotifications : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "notifications", "", 0, "")
        }
    }

    /**
     * The label is "order_history", so searches for this event should use that string rather than
     * "order".
     */
    object ClickOrder : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "order_history", "", 0, "")
        }
    }

    /**
     * This label is separate from the "language_english", "language_chinese" and "language_cancel"
     * labels below. The entry tap and each of those options are therefore counted as separate
     * events.
     */
    object ClickLanguage : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "language", "", 0, "")
        }
    }

    /**
     * The label is "e-wallet", with a hyphen, unlike the underscore style of the other labels. The
     * object name and the reported label differ here.
     */
    object ClickPayment : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "e-wallet", "", 0, "")
        }
    }

    /**
     * Tracked apart from ClickVip and ClickVipHotline, which send the labels "vip_detail" and
     * "vip_hotline".
     */
    object ClickVipPromotion : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "vip_promotion", "", 0, "")
        }
    }

    object ClickVipHotline : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_setting",
                "vip_hotline",
                "",
                0,
                ""
            )
        }
    }

    object ClickDeliveryAddress : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_setting",
                "delivery_address",
                "",
                0,
                ""
            )
        }
    }

    object ClickInviteFriends : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_setting",
                "invite_friends",
                "",
                0,
                ""
            )
        }
    }

    object ClickPrivacyPolicy : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_setting",
                "privacy_policy",
                "",
                0,
                ""
            )
        }
    }

    object ClickGeneralTermsAndConditions : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_setting",
                "general_terms_and_conditions",
                "",
                0,
                ""
            )
        }
    }

    object ClickQuickStartGuide : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "quick_start_guide", "", 0, "")
        }
    }

    object ClickFaq : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "faq", "", 0, "")
        }
    }

    object ClickMerchantRecruitment : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "merchant_recruitment", "", 0, "")
        }
    }

    object ClickTutorial : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "tutorial", "", 0, "")
        }
    }

    /**
     * Login and register taps have their own labels under the same settings screen.
     */
    object ClickLogin : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "login", "", 0, "")
        }
    }

    object ClickRegister : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_setting",
                "register",
                "",
                0,
                ""
            )
        }
    }

    /**
     * Each language option sends its own label, so adding another language means adding another
     * object here.
     */
    object ClickLanguageEnglish : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "language_english", "", 0, "")
        }
    }

    object ClickLanguageChinese : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "language_chinese", "", 0, "")
        }
    }

    object ClickLanguageCancel : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "language_cancel", "", 0, "")
        }
    }

    /**
     * Sends a click under the settings screen, while ViewScreenLinkFacebook reports the screen
     * itself.
     */
    object ClickLinkFacebook : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "link_facebook", "", 0, "")
        }
    }

    object ClickLinkLite : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_setting", "link_lite", "", 0, "")
        }
    }

    /**
     * Pairs with ViewScreenChangePassword: this object records the tap under the settings screen,
     * and that one records the screen view.
     */
    object ClickChangePassword : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_setting",
                "change_password",
                "",
                0,
                ""
            )
        }
    }

    /**
     * The label repeats the screen name with a "_back" suffix, unlike the other labels here.
     */
    object ClickBack : SettingAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context, "my_page_setting",
                "my_page_setting_back", "", 0, ""
            )
        }
    }
}
