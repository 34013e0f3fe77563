/*
 * Defines the analytics events for the contact email edit screen. Each event is a singleton whose
 * ping sends one event through KafkaUtils using the Context the caller passes in. The screen view
 * goes through pingScreenView. The four click events go through pingGenericEvent and differ only
 * in their second string argument. Because the interface is sealed, a when over these events can
 * be exhaustive.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editcontactmail

import android.content.Context
import com.talterio.android.hktvmall.ui.utils.KafkaUtils

sealed interface EditContactEmailAnalytics {

    /**
     * Each implementation sends its event at the moment it is called and returns nothing.
     */
    fun ping(context: Context)

    object ViewScreenEditContactEmail : EditContactEmailAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingScreenView(context, "my_page_profile_edit_contact_email")
        }
    }

    /**
     * Every click event below passes the same first string, "contact email", 0L and an empty
     * string.
     */
    object ClickBack : EditContactEmailAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "my_page_profile_edit_contact_email_back",
                "contact email",
                0L,
                ""
            )
        }
    }

    object ClickConfirm : EditContactEmailAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "my_page_profile_edit_contact_email_confirm",
                "contact email",
                0L,
                ""
            )
        }
    }

    /**
     * Both discard events share the same prefix, so only the cancel or confirm suffix tells them
     * apart.
     */
    object ClickDiscardChangeCancel : EditContactEmailAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "my_page_profile_edit_contact_email_discard_change_cancel",
                "contact email",
                0L,
                ""
            )
        }
    }

    object ClickDiscardChangeConfirm : EditContactEmailAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "my_page_profile_edit_contact_email_discard_change_confirm",
                "contact email",
                0L,
                ""
            )
        }
    }
}
