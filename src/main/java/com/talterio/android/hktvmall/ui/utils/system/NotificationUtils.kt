/*
 * Decides when to ask the user to re-enable this app's notifications, and shows that request as a
 * yes/no dialog leading to the app's system settings page. shouldPromptUserToSettings and
 * displayTurnOnNotificationPrompt share the stored last-shown timestamp: the display method writes
 * it and the check rate-limits against it.
 */
package com.talterio.android.hktvmall.ui.utils.system

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.talterio.android.hktvlib.bg.utils.ServerTimeUtils
import com.talterio.android.hktvlib.bg.utils.commons.LogUtils
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.main.HKTVmallHostConfig
import com.talterio.android.hktvmall.main.HKTVmallPreference
import com.talterio.android.hktvmall.ui.views.hktv.dialog.YesNoHUD

object NotificationUtils {

    private val TAG = NotificationUtils::class.java.simpleName

    @JvmStatic
    fun shouldPromptUserToSettings(context: Context?): Boolean {

        if (context == null) {

            return false
        }

        // A negative reminder interval turns the prompt off entirely.
        if (HKTVmallHostConfig.NOTIFICATION_REMINDER_INTERVAL < 0) {

            return false
        }

        val lastCheckTimestamp = HKTVmallPreference.get(HKTVmallPreference.KEY_USER_LAST_SHOW_TURN_ON_NOTIFICATION_TIME_STAMP, 0L)

        val nms = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager? ?: return false

        if (nms.areNotificationsEnabled()) {

            return false
        }

        // Example: last shown at 1,000,000 with an interval of 3,600 gives 1,000,000 + 3,600,000 =
        // 4,600,000, which ServerTimeUtils.isEqualsOrBeforeServerTime must accept; a stored
        // default of 0 leaves only the scaled interval.
        if (!ServerTimeUtils.isEqualsOrBeforeServerTime(lastCheckTimestamp + (HKTVmallHostConfig.NOTIFICATION_REMINDER_INTERVAL * 1000L))) {

            return false
        }

        return true
    }

    @JvmStatic
    fun displayTurnOnNotificationPrompt(context: Context?, message: String) {

        if (context == null) {

            return
        }

        // An already visible dialog suppresses a second one and leaves the timestamp untouched.
        if (YesNoHUD.IsShowing()) {

            return
        }

        YesNoHUD.show(
            context,
            message,
            context.getString(R.string.notify_hud_open_setting),
            context.getString(R.string.notify_hud_cancel),
            false,
            false,
            { _ ->

            },
            { v ->

                try {

                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.data = Uri.parse("package:" + context.getPackageName())
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                    context.startActivity(intent)
                    // The dialog is hidden only after the settings screen starts; on failure it
                    // stays open and the error is logged.
                    YesNoHUD.hide()

                } catch (e: Exception) {
                    LogUtils.e(TAG, "Error: " + e.message)
                }

            },
            { v ->
                YesNoHUD.hide()
            })

        // Recorded for every dialog shown, whatever the user picks, so the next check waits a full
        // interval.
        HKTVmallPreference.setAndCommit(HKTVmallPreference.KEY_USER_LAST_SHOW_TURN_ON_NOTIFICATION_TIME_STAMP, ServerTimeUtils.getCurrentTimestamp())
    }
}
