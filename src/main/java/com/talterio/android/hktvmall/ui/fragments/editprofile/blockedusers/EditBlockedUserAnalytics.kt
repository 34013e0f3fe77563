/*
 * Analytics events for the blocked user settings page. Each variant's ping sends a fixed page and
 * event name and a label to KafkaUtils.pingGenericEvent, always with 0 and an empty string as the
 * last two arguments.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.blockedusers

import android.content.Context
import com.talterio.android.hktvmall.ui.utils.KafkaUtils

sealed interface EditBlockedUserAnalytics {
  /**
   * This is the only event that uses the profile page name and an empty label.
   */
  object ClickBack : EditBlockedUserAnalytics {
    override fun ping(context: Context) {
      KafkaUtils.pingGenericEvent(
        context,
        "my_page_profile",
        "my_page_profile_blocked_user_back",
        "",
        0,
        ""
      )
    }
  }

  /**
   * The label joins the two values with a comma and space, so userId "7" and blockStatus "x" give
   * "7, x".
   */
  class UnblockUser(private val userId: String, private val blockStatus: String) :
    EditBlockedUserAnalytics {
    override fun ping(context: Context) {
      KafkaUtils.pingGenericEvent(
        context,
        "my_page_profile_blocked_user",
        "unblock_user",
        "$userId, $blockStatus",
        0,
        ""
      )
    }
  }

  /**
   * Uses the same label format as UnblockUser and differs only in the event name.
   */
  class ViewUser(private val userId: String, private val blockStatus: String) :
    EditBlockedUserAnalytics {
    override fun ping(context: Context) {
      KafkaUtils.pingGenericEvent(
        context,
        "my_page_profile_blocked_user",
        "view_user",
        "$userId, $blockStatus",
        0,
        ""
      )
    }
  }

  /**
   * Uses the same label format again, with the block_user event name.
   */
  class BlockUser(private val userId: String, private val blockStatus: String) :
    EditBlockedUserAnalytics {
    override fun ping(context: Context) {
      KafkaUtils.pingGenericEvent(
        context,
        "my_page_profile_blocked_user",
        "block_user",
        "$userId, $blockStatus",
        0,
        ""
      )
    }
  }

  /**
   * Every variant implements this method. Callers must supply a Context for the Kafka call.
   */
  fun ping(context: Context)
}
