package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import android.content.Context
import com.talterio.android.hktvmall.ui.utils.KafkaUtils

/**
 * Each analytics event is a stateless object, so callers pass a shared instance and the sealed
 * type lists every event this screen can send.
 */
sealed interface EditProfileAnalytics {
    /**
     * Sends the event right away using the given context. No object keeps state between calls, so
     * ping can be repeated.
     */
    fun ping(context: Context)

    /**
     * The user open profile settings view
     */
    object ViewScreenEditProfile : EditProfileAnalytics {
        // Screen-view events carry only a screen id. Click events also carry a cp value naming the
        // control.
        override fun ping(context: Context) =
            KafkaUtils.pingScreenView(
                context,
                "my_page_profile",
            )
    }

    /**
     * The user clicks the back navigation icon on profile settings view
     */
    object ClickBack : EditProfileAnalytics {
        /**
         * cstr, clit and coll are always empty or 0L for this screen's clicks. No click here
         * carries an extra string, number or collection value.
         */
        override fun ping(context: Context) =
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "my_page_profile_back",

                "",
                0L,
                "",
            )
    }

    /**
     * The user views the dialog for selecting the profile image edit actions
     */
    object ViewScreenEditProfileImageEditMenu : EditProfileAnalytics {
        /**
         * The screen id must keep this exact spelling, because reports match on the string as
         * sent.
         */
        override fun ping(context: Context) =
            KafkaUtils.pingScreenView(
                context,
                "my_page_profile_image_edit_dialouge",
            )
    }

    /**
     * The user clicks the edit button on profile image edit action dialog
     */
    object ClickEditProfileImage : EditProfileAnalytics {
        /**
         * Dialog clicks are tagged with scvw "my_page_profile", not the dialog's own screen id, so
         * they are grouped with the profile screen's other clicks.
         */
        override fun ping(context: Context) =
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "profile_image_edit",

                "",
                0L,
                "",
            )
    }

    /**
     * The user click delete button on profile image edit action dialog
     */
    object ClickDeleteProfileImage : EditProfileAnalytics {
        /**
         * Reports the delete choice made in the action menu. Opening the confirm dialog that
         * follows is a separate event, ViewScreenDeleteProfileImageDialog.
         */
        override fun ping(context: Context) =
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "profile_image_delete",

                "",
                0L,
                "",
            )
    }

    /**
     * The user views the dialog for confirming the delete profile image action
     */
    object ViewScreenDeleteProfileImageDialog : EditProfileAnalytics {
        /**
         * Uses the same "dialouge" spelling as the edit-menu screen id, so the two dialog ids keep
         * one naming pattern.
         */
        override fun ping(context: Context) =
            KafkaUtils.pingScreenView(
                context,
                "my_page_profile_image_delete_dialouge",
            )
    }

    /**
     * The user clicks the edit name button on profile settings view
     */
    object ClickEditName : EditProfileAnalytics {
        override fun ping(context: Context) =
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "name_edit",

                "",
                0L,
                "",
            )
    }

    /**
     * The user clicks the edit user name button on profile settings view
     */
    object ClickEditUsername : EditProfileAnalytics {
        override fun ping(context: Context) =
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "username_edit",

                "",
                0L,
                "",
            )
    }

    /**
     * The user clicks the edit gender button on profile settings view
     */
    object ClickEditGender : EditProfileAnalytics {
        override fun ping(context: Context) =
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "gender_edit",

                "",
                0L,
                "",
            )
    }

    /**
     * The user clicks the edit birthday button on profile settings view
     */
    object ClickEditBirthday : EditProfileAnalytics {
        override fun ping(context: Context) =
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "birthday_edit",

                "",
                0L,
                "",
            )
    }

    /**
     * The user clicks the edit contact email button on profile settings view
     */
    object ClickEditContactEmail : EditProfileAnalytics {
        override fun ping(context: Context) =
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "contact_email_edit",

                "",
                0L,
                "",
            )
    }

    /**
     * The user clicks the edit phone button on profile settings view
     */
    object ClickEditPhone : EditProfileAnalytics {
        override fun ping(context: Context) =
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "phone_edit",

                "",
                0L,
                "",
            )
    }

    /**
     * The user clicks the edit bio button on profile settings view
     */
    object ClickEditBio : EditProfileAnalytics {
        override fun ping(context: Context) =
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "bio_edit",

                "",
                0L,
                "",
            )
    }

    /**
     * The user clicks the edit income button on profile settings view
     */
    object ClickEditIncome : EditProfileAnalytics {
        override fun ping(context: Context) =
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "income_edit",

                "",
                0L,
                "",
            )
    }

    /**
     * The user clicks the blocked user list button on profile settings view
     */
    object ClickBlockedUserList : EditProfileAnalytics {
        /**
         * Reports the tap on the profile screen. Reaching the list itself is reported by
         * ViewScreenBlockedUserList.
         */
        override fun ping(context: Context) =
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "blocked_user_list",

                "",
                0L,
                "",
            )
    }

    /**
     * The user clicks the log out button on profile settings view
     */
    object ClickLogout : EditProfileAnalytics {
        /**
         * Only the tap is recorded here. Nothing in this event confirms that logout finished.
         */
        override fun ping(context: Context) =
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "logout",

                "",
                0L,
                "",
            )
    }

    /**
     * The user opens the view of the list of blocked users
     */
    object ViewScreenBlockedUserList : EditProfileAnalytics {
        /**
         * This is the only screen id here outside the profile page and its dialogs. It marks the
         * move to the separate blocked-user list view.
         */
        override fun ping(context: Context) =
            KafkaUtils.pingScreenView(
                context,
                "my_page_profile_blocked_user_list",
            )
    }
}
