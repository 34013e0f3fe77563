/*
 * Analytics events for the profile-image edit sheet. Each of the seven implementations sends one
 * KafkaUtils.pingGenericEvent call under "my_page_profile" with its own action name, then 0L and
 * an empty string. Events that need no data are objects and pass an empty string in the id
 * position. The two "done" events are classes that pass a photo id instead. Callers pick the event
 * and call ping with a Context, and nothing is stored between calls.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile

import android.content.Context

import com.talterio.android.hktvmall.ui.utils.KafkaUtils

fun interface ProfileImageEditAnalytics {
    fun ping(context: Context)

    /**
     * This is an object because starting the camera carries no photo id, so one instance is
     * enough.
     */
    object ClickTakePhoto : ProfileImageEditAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "take_photo",
                "",
                0L,
                ""
            )
        }
    }

    /**
     * This event must be built per photo, because the photo id is sent in the field that the
     * object events leave empty.
     */
    class ClickTakePhotoDone(private val photoId: String) : ProfileImageEditAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "take_photo_done",
                photoId,
                0L,
                ""
            )
        }
    }

    object ClickTakePhotoCancel : ProfileImageEditAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "take_photo_cancel",
                "",
                0L,
                ""
            )
        }
    }

    object ClickChooseFromLibrary : ProfileImageEditAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "choose_from_library",
                "",
                0L,
                ""
            )
        }
    }

    /**
     * This is the library counterpart of ClickTakePhotoDone; only its action name differs.
     */
    class ClickChooseFromLibraryDone(private val photoId: String) : ProfileImageEditAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "choose_from_library_done",
                photoId,
                0L,
                ""
            )
        }
    }

    object ClickChooseFromLibraryCancel : ProfileImageEditAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "choose_from_library_cancel",
                "",
                0L,
                ""
            )
        }
    }

    /**
     * Its action is a plain "cancel", which is kept apart from the camera and library cancels so a
     * dismissed sheet can be told from a cancelled pick.
     */
    object ClickCancel : ProfileImageEditAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "cancel",
                "",
                0L,
                ""
            )
        }
    }
}
