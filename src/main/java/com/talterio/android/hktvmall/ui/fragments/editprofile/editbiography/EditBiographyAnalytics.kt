/*
 * Defines the edit-biography analytics events as a sealed set of singleton objects, each of which
 * sends one fixed event through KafkaUtils when ping is called. Four click events go through
 * pingGenericEvent with "my_page_profile" and their own event names. The screen-view event goes
 * through pingScreenView instead. Because the interface is sealed, a when over it can cover every
 * event.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editbiography

import android.content.Context
import com.talterio.android.hktvmall.ui.utils.KafkaUtils

sealed interface EditBiographyAnalytics {

    /**
     * Callers supply the Context, and each implementation passes it on unchanged to KafkaUtils.
     */
    fun ping(context: Context)

    object ClickBack : EditBiographyAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "my_page_profile_edit_bio_back",
                "bio",
                0L,
                "",
            )
        }
    }

    object ClickConfirm : EditBiographyAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "my_page_profile_edit_bio_confirm",
                "bio",
                0L,
                "",
            )
        }
    }

    /**
     * Unlike back and confirm, both discard-change events send an empty string as the third
     * argument instead of "bio".
     */
    object ClickDiscardChangeCancel : EditBiographyAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "my_page_profile_edit_bio_discard_change_cancel",
                "",
                0L,
                "",
            )
        }
    }
    object ClickDiscardChangeConfirm : EditBiographyAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "my_page_profile_edit_bio_discard_change_confirm",
                "",
                0L,
                "",
            )
        }
    }

    /**
     * This is the only event sent through pingScreenView rather than pingGenericEvent.
     */
    object ViewScreenEditBiography : EditBiographyAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingScreenView(context, "my_page_profile_edit_bio")
        }
    }

}
