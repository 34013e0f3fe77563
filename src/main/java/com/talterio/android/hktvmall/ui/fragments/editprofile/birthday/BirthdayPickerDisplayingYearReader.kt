/*
 * Getter that returns the displayed year from its State holder; a null value passes through
 * unchanged to the caller.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.birthday

import androidx.compose.runtime.State

/**
 * Reads the year through State on each call, so callers get the latest displayed value.
 */
internal class BirthdayPickerDisplayingYearReader(private val displayingYearDelegate: State<String?>) : () -> String? {
    override fun invoke(): String? = displayingYearDelegate.value
}
