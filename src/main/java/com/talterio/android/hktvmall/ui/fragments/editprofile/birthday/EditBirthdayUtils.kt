/*
 * Formats a birthday as month and year for the app's current language, using English-locale month
 * names.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.birthday

import com.talterio.android.hktvlib.bg.utils.LanguageCodeUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class EditBirthdayUtils {

    companion object {
        fun getBirthdayText(birthday: Calendar): String {
            // For a date in March 1990, zh gives 1990年3月, en gives March 1990, and any other code
            // gives an empty string.
            return when (LanguageCodeUtils.getOCCLangCode()) {
                "zh" -> {
                    SimpleDateFormat("yyyy年M月", Locale.ENGLISH).format(birthday.time)
                }
                "en" -> {
                    SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(birthday.time)
                }
                else -> ""
            }
        }
    }
}
