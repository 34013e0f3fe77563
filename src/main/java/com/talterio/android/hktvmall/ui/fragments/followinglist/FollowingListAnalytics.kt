/*
 * Defines the analytics events of the following and followers list as a sealed set of cases, each
 * of which sends itself through KafkaUtils when its ping(context) is called. Screen-view cases
 * pass a single screen name to pingScreenView. Click cases pass pingGenericEvent three strings, a
 * Long and a final string. Six cases are singleton objects with fixed arguments. The two
 * user-click cases are classes, because they build their third string from a user uuid and a
 * follow status.
 */
package com.talterio.android.hktvmall.ui.fragments.followinglist

import android.content.Context
import com.talterio.android.hktvmall.ui.utils.KafkaUtils

/**
 * Being sealed, every case is declared here, so a `when` over FollowingListAnalytics can be
 * exhaustive without an else branch.
 */
sealed interface FollowingListAnalytics {

    /**
     * The Context comes from the caller and is forwarded unchanged to KafkaUtils.
     */
    fun ping(context: Context)

    object ViewScreenFollowing : FollowingListAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingScreenView(
                context,
                "my_page_follow_following"
            )
        }
    }

    object ViewScreenFollowers : FollowingListAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingScreenView(
                context,
                "my_page_follow_followers"
            )
        }
    }

    object ClickFollowingTab : FollowingListAnalytics {
        override fun ping(context: Context) {
            // Both tab clicks share the first string "my_page_follow", and they differ only in the
            // second string.
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_follow",
                "my_page_follow_following",
                "",
                0L,
                "",
            )
        }
    }

    object ClickFollowersTab : FollowingListAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_follow",
                "my_page_follow_followers",
                "",
                0L,
                "",
            )
        }
    }

    object ClickBack : FollowingListAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_follow",
                "my_page_follow_back",
                "",
                0L,
                "",
            )
        }
    }

    /**
     * The third string joins the two fields with " | ". For example, userUuid "u1" and
     * followStatus "following" produce "u1 | following".
     */
    class ClickViewUser(
        private val userUuid: String,
        private val followStatus: String,
    ): FollowingListAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_follow_followers",
                "view_user",
                "${userUuid} | ${followStatus}",
                0L,
                "",
            )
        }
    }

    class ClickUnfollowUser(
        private val userUuid: String,
        private val followStatus: String,
    ): FollowingListAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_follow_following",
                "view_user",
                "${userUuid} | ${followStatus}",
                0L,
                "",
            )
        }
    }

    /**
     * This case carries no user data, so its event does not say which user was followed.
     */
    object ClickFollowUser : FollowingListAnalytics {
        override fun ping(context: Context) {
            KafkaUtils.pingGenericEvent(
                context,
                "my_page_follow_followers",
                "follow_user",
                "",
                0L,
                "",
            )
        }
    }
}
