/*
 * Sends birthday-edit analytics through KafkaUtils, with one singleton case per tracked event
 * whose ping passes fixed values.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.birthday

import android.content.Context

import com.talterio.android.hktvmall.ui.utils.KafkaUtils

/**
 * Being sealed, all cases are declared here, so a when over them can be exhaustive without an
 * else.
 */
internal sealed interface EditBirthdayAnalytics {
    fun ping(context: Context)

    object ViewScreenEditBirthday : EditBirthdayAnalytics {
        override fun ping(context: Context) {
            // The screen view sends only a screen name, unlike the click events.
            KafkaUtils.pingScreenView(context, "my_page_profile_edit_birthday")
        }
    }

    /**
     * Click back button
     */
    object ClickBack : EditBirthdayAnalytics {
        override fun ping(context: Context) {
            // Every click event shares the category, the label "birthday", the value 0L and the
            // last argument; only the action string differs.
            KafkaUtils.pingGenericEvent(context, "my_page_profile", "my_page_profile_edit_birthday_back", "birthday", 0L, "")
        }
    }

    /**
     * Click confirm button
     */
    object ClickConfirm : EditBirthdayAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_profile", "my_page_profile_edit_birthday_confirm", "birthday", 0L, "")
        }
    }

    /**
     * Click confirm in change cancel confirmation dialog
     */
    object ClickDiscardChangeConfirm : EditBirthdayAnalytics {
        override fun ping(context: Context) {
            // Confirm and cancel in the discard dialog log distinct actions, so both answers are
            // counted.
            KafkaUtils.pingGenericEvent(context, "my_page_profile", "my_page_profile_edit_birthday_discard_change_confirm", "birthday", 0L, "")
        }
    }

    /**
     * Cancel in change cancel confirmation dialog
     */
    object ClickDiscardChangeCancel : EditBirthdayAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_profile", "my_page_profile_edit_birthday_discard_change_cancel", "birthday", 0L, "")
        }
    }
}
