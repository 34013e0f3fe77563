/*
 * Getter that returns the displayed month from its State holder; a null value passes through
 * unchanged to the caller.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.birthday

import androidx.compose.runtime.State

/**
 * Reads the month through State on each call, so callers get the latest displayed value.
 */
internal class BirthdayPickerDisplayingMonthReader(private val displayingMonthDelegate: State<String?>) : () -> String? {
    override fun invoke(): String? = displayingMonthDelegate.value
}
