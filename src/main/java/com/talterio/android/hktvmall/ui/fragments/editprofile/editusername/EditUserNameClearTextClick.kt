/*
 * Serves as the onClick of the clear icon in EditSectionItem. It keeps the field's value-change
 * callback and calls it with an empty string.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.editusername

// Clears the text field by reporting an empty value
internal class EditUserNameClearTextClick(
    private val onValueChange: (String) -> Unit
) : () -> Unit {
    override operator fun invoke() {
        // Sending an empty string goes through the same path as normal typing, so clearing the
        // field is validated like any other edit.
        onValueChange("")
    }
}
