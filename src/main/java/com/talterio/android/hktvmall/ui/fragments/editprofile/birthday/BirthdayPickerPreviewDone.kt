/*
 * Do-nothing done callback; as an object, the same instance serves every preview that needs one.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.birthday

/**
 * Callback used for previews; ignores the chosen year and month.
 */
internal object BirthdayPickerPreviewDone : (
    String,
    String
) -> Unit {
    override fun invoke(selectedYear: String, selectedMonth: String) {
        // no-op
    }
}
