/*
 * Defines one analytics ping per interaction on the username edit screen, and each object forwards
 * fixed event strings to KafkaUtils. The screen view goes through pingScreenView. The back,
 * discard-confirm, discard-cancel and confirm clicks go through pingGenericEvent with
 * "my_page_profile" as the second argument, 0L and an empty last argument.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editusername

import android.content.Context
import com.talterio.android.hktvmall.ui.utils.KafkaUtils

sealed interface EditUsernameAnalytics {
  fun ping(context: Context)

  object ViewScreenEditUsername : EditUsernameAnalytics {
    override fun ping(context: Context) {
      KafkaUtils.pingScreenView(
        context,
        "my_page_profile_edit_username",
      )
    }
  }

  /**
   * Back and confirm pass "username" as the fourth argument, while the two discard events pass an
   * empty string there.
   */
  object ClickBack : EditUsernameAnalytics {
    override fun ping(context: Context) {
      KafkaUtils.pingGenericEvent(
        context,
        "my_page_profile",
        "my_page_profile_edit_username_back",
        "username",
        0L,
        "",
      )
    }
  }

  object ClickDiscardChangeConfirm : EditUsernameAnalytics {
    override fun ping(context: Context) {
      KafkaUtils.pingGenericEvent(
        context,
        "my_page_profile",
        "my_page_profile_edit_username_discard_change_confirm",
        "",
        0L,
        "",
      )
    }
  }

  object ClickDiscardChangeCancel : EditUsernameAnalytics {
    override fun ping(context: Context) {
      KafkaUtils.pingGenericEvent(
        context,
        "my_page_profile",
        "my_page_profile_edit_username_discard_change_cancel",
        "",
        0L,
        "",
      )
    }
  }

  object ClickConfirm : EditUsernameAnalytics {
    override fun ping(context: Context) {
      KafkaUtils.pingGenericEvent(
        context,
        "my_page_profile",
        "my_page_profile_edit_username_confirm",
        "username",
        0L,
        "",
      )
    }
  }
}
