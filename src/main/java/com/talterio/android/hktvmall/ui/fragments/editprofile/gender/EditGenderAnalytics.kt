/*
 * Describes the analytics events of the gender edit screen as a sealed set of stateless
 * singletons, each of which reports itself through KafkaUtils when ping is called with a Context.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.gender

import android.content.Context
import com.talterio.android.hktvmall.ui.utils.KafkaUtils

/**
 * Being sealed, the set of events is closed, so a when over EditGenderAnalytics can be exhaustive
 * without an else branch.
 */
sealed interface EditGenderAnalytics {
    fun ping(context: Context)

    object ViewScreenEditGender : EditGenderAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingScreenView(context, "my_page_profile_edit_gender")
        }
    }
    object SelectMale: EditGenderAnalytics {
        override fun ping(context: Context) {
            // The three selection events and ClickBack pass the same "my_page_profile" and
            // "gender" arguments with 0L and an empty string, and differ only in the event name.
            KafkaUtils.pingGenericEvent(context, "my_page_profile",
                "my_page_profile_edit_gender_male",
                "gender", 0L, "")
        }
    }
    object SelectFemale: EditGenderAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_profile",
                "my_page_profile_edit_gender_female",
                "gender", 0L, "")
        }
    }
    object SelectPreferNotToSay: EditGenderAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_profile",
                "my_page_profile_edit_gender_prefer_not_to_say",
                "gender", 0L, "")
        }
    }
    object ClickBack: EditGenderAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(context, "my_page_profile",
                "my_page_profile_edit_gender_back",
                "gender", 0L, "")
        }
    }
}
