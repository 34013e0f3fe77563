/*
 * Helpers for a boolean "setting" flag that tells the account EDM fragment to open the app's
 * notification settings. The flag is written into fragment arguments or read from a deeplink
 * query, then read back from the arguments. The settings screen is started with RC_SETTINGS, so
 * the fragment's result callback can recognise the return.
 */
package com.talterio.android.hktvmall.ui.fragments.more.accountedm

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import com.talterio.android.hktvmall.bg.utils.deeplink.DeeplinkParser

object EnhancedAccountEdmFragmentUtil {
    private const val ARG_OPEN_SETTINGS = "setting"

    const val RC_SETTINGS = 52001

    @JvmStatic
    fun buildSettingsIntent(context: Context): Intent {
        val packageName = context.packageName

        // 直接打开通知设置页面
        return Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
            putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            putExtra("android.provider.extra.APP_PACKAGE", packageName)
        }
    }

    @JvmStatic
    fun consumeShouldOpen(fragment: EnhancedAccountEdmFragment): Boolean {
        // With no arguments bundle, or no "setting" key, the answer is false. Reading the flag
        // leaves it in the arguments.
        val args = fragment.arguments ?: return false
        return args.getBoolean(ARG_OPEN_SETTINGS, false)
    }

    @JvmStatic
    fun launchSettingsForResult(fragment: EnhancedAccountEdmFragment) {
        // If the fragment is not attached to an activity, nothing is launched.
        val ctx = fragment.activity ?: return
        val intent = buildSettingsIntent(ctx)
        fragment.startActivityForResult(intent, RC_SETTINGS)
    }

    @JvmStatic
    fun putSettingsArgs(bundle: Bundle, open: Boolean) {
        bundle.putBoolean(ARG_OPEN_SETTINGS, open)
    }

    @JvmStatic
    fun shouldOpenSettingsFrom(deeplinkParser: DeeplinkParser): Boolean {
        // The flag is on only for a case-insensitive "true", such as "TRUE". A missing query map,
        // a missing key or any other value gives false.
        return deeplinkParser.queryMaps?.get(ARG_OPEN_SETTINGS)?.equals("true", ignoreCase = true) == true
    }
}
