/*
 * Builds a parenthesised tag from the current user id and the values from UrlUtils.getLbi and
 * getNlbi.
 */
package com.talterio.android.hktvmall.ui.utils

import android.content.Context
import android.text.TextUtils
import com.talterio.android.hktvlib.bg.utils.appbase.TokenUtils
import com.talterio.android.hktvlib.bg.utils.commons.CommonUtils
import com.talterio.android.hktvlib.bg.utils.commons.StringUtils
import com.talterio.android.hktvlib.main.HKTVLib

object UrlUtilsExt {

    /** getErrorMessage for this context, for callers that import it as an extension. */
    @JvmName("getErrorMessageOf")
    fun Context.getErrorMessage(): String = getErrorMessage(this)

    fun getErrorMessage(context: Context): String {
        val userId =
            if (HKTVLib.isLoggedIn() == true) {
                val token = TokenUtils.getInstance().occTokenPackage
                // A logged-in user without a token package or uid contributes an empty id, giving
                // "()" or "(:…)".
                token?.occMallUId ?: ""
            } else {
                CommonUtils.getDeviceId(context)
            }
        var lbi: String? = UrlUtils.getLbi()
        val nlbi: String? = UrlUtils.getNlbi()
        // Merges the two values: "a" and "b" give "a,b"; an empty first value is replaced by the
        // second, even if that is null or empty.
        if (lbi.isNullOrEmpty()) {
            lbi = nlbi
        } else if (!nlbi.isNullOrEmpty()) {
            lbi = StringUtils.join(",", lbi, nlbi)
        }

        // A null or empty merged value leaves hktvId null, so the message drops the colon part,
        // e.g. "(dev1)".
        val hktvId =
            if (lbi != null) {
                lbi.takeIf { !TextUtils.isEmpty(it) }
            } else {
                null
            }

        val message =
            if (hktvId != null) {
                "($userId:$hktvId)"
            } else {
                "($userId)"
            }

        return message
    }
}
