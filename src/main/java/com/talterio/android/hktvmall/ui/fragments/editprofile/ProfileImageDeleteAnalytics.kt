/*
 * Analytics events for the profile-image delete dialog. Each implementation sends one
 * KafkaUtils.pingGenericEvent call under "my_page_profile", naming the confirm or cancel action
 * and passing the image id, then 0L and an empty string. Because the interface is a fun interface,
 * a caller can also supply its own ping as a lambda.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile

import android.content.Context

import com.talterio.android.hktvmall.ui.utils.KafkaUtils

fun interface ProfileImageDeleteAnalytics {
    fun ping(context: Context)

    /**
     * Confirm and cancel differ only in their action name, and both keep the image id so it can be
     * sent.
     */
    class ClickConfirm(private val imageId: String) : ProfileImageDeleteAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "profile_image_delete_confirm",
                imageId,
                0L,
                ""
            )
        }
    }

    class ClickCancel(private val imageId: String) : ProfileImageDeleteAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "profile_image_delete_cancel",
                imageId,
                0L,
                ""
            )
        }
    }
}
