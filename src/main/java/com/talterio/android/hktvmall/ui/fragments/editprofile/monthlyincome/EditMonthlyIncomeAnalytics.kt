/*
 * Defines the analytics events for the monthly income edit screen as a sealed set of stateless
 * singleton objects, each sending one fixed record through KafkaUtils with the Context it is
 * given. ViewScreenEditIncome sends a screen view. All ten other objects send a generic event with
 * the same "my_page_profile", "income", 0L and "" arguments, and only the action string differs
 * between them. Callers pick an object and call ping. There is no shared state and no required
 * call order, and each call sends one event.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.monthlyincome

import android.content.Context

import androidx.compose.runtime.Immutable

import com.talterio.android.hktvmall.ui.utils.KafkaUtils

/**
 * Analytics workflow
 */
sealed interface EditMonthlyIncomeAnalytics {

    /**
     * Each implementation sends exactly one event per call and returns nothing. Because the
     * interface is sealed, a when over it must cover all eleven objects.
     */
    fun ping(context: Context)

    @Immutable
    object ViewScreenEditIncome : EditMonthlyIncomeAnalytics {
        override fun ping(context: Context) {
            // A screen view carries only the screen name, with no action, label or value.
            KafkaUtils.pingScreenView(
                context,
                "my_page_profile_edit_income"
            )
        }
    }

    @Immutable
    object ClickBack : EditMonthlyIncomeAnalytics {
        override fun ping(context: Context) {
            // The back action uses the same category, label, 0L value and empty trailing argument
            // as every selection event, so the action string alone tells them apart.
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "my_page_profile_edit_income_back",
                "income",
                0L,
                ""
            )
        }
    }

    @Immutable
    object SelectBelow8000OrBelow : EditMonthlyIncomeAnalytics {
        /**
         * Lowest band and the first of nine selection objects, one for each income range in the
         * list the layout shows. Together they cover the bands from the lowest open-ended range up
         * to 70,000 and above.
         */
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "my_page_profile_edit_income_below_8000_or_below",
                "income",
                0L,
                ""
            )
        }
    }

    @Immutable
    object Select8000To9999 : EditMonthlyIncomeAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "my_page_profile_edit_income_below_800_to_9999",
                "income",
                0L,
                ""
            )
        }
    }

    @Immutable
    object Select10000To19999 : EditMonthlyIncomeAnalytics {
        /**
         * Each middle band spans 10,000, for example 10,000 to 19,999, and the next band begins at
         * 20,000.
         */
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "my_page_profile_edit_income_below_10000_to_19999",
                "income",
                0L,
                ""
            )
        }
    }

    @Immutable
    object Select20000To29999 : EditMonthlyIncomeAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "my_page_profile_edit_income_below_20000_to_29999",
                "income",
                0L,
                ""
            )
        }
    }

    @Immutable
    object Select30000To39999 : EditMonthlyIncomeAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "my_page_profile_edit_income_below_30000_to_39999",
                "income",
                0L,
                ""
            )
        }
    }

    @Immutable
    object Select40000To49999 : EditMonthlyIncomeAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "my_page_profile_edit_income_below_40000_to_49999",
                "income",
                0L,
                ""
            )
        }
    }

    @Immutable
    object Select50000To59999 : EditMonthlyIncomeAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "my_page_profile_edit_income_below_50000_to_59999",
                "income",
                0L,
                ""
            )
        }
    }

    @Immutable
    object Select60000To69999 : EditMonthlyIncomeAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "my_page_profile_edit_income_below_60000_to_69999",
                "income",
                0L,
                ""
            )
        }
    }

    @Immutable
    object Select70000OrAbove : EditMonthlyIncomeAnalytics {
        /**
         * Highest, open-ended band, which matches the final range in the preview list.
         */
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_profile",
                "my_page_profile_edit_income_below_70000_or_above",
                "income",
                0L,
                ""
            )
        }
    }
}
