/*
 * Gives each edit-name user action and the screen view its own singleton, so a caller sends an
 * event by calling ping with a Context on the matching object. Each click object sends a generic
 * event under the same category with its own action name. The screen-view object sends a screen
 * view instead.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editname

import android.content.Context
import com.talterio.android.hktvmall.ui.utils.KafkaUtils

interface EditNameAnalytics {
    fun ping(context: Context)

    object ClickBack : EditNameAnalytics {
        override fun ping(context: Context) {
            // The back and confirm clicks carry a label naming both name fields, while the two
            // discard-change events send an empty label.
            KafkaUtils.pingGenericEvent(context, "my_page_profile", "my_page_profile_edit_name_back", "first name, last name", 0L, "")
        }
    }

    object ClickConfirm : EditNameAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_profile", "my_page_profile_edit_name_confirm", "first name, last name", 0L, "")
        }
    }

    object ClickDiscardChangeCancel : EditNameAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_profile", "my_page_profile_edit_name_discard_change_cancel", "", 0L, "")
        }
    }

    object ClickDiscardChangeConfirm : EditNameAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_profile", "my_page_profile_edit_name_discard_change_confirm", "", 0L, "")
        }
    }

    object ViewScreenEditName : EditNameAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingScreenView(context, "my_page_profile_edit_name")
        }
    }
}
