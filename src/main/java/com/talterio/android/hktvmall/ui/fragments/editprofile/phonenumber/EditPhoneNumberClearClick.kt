/*
 * Serves as the onClick of the trailing clear button, so a clear goes through updatePhoneNumber
 * just like typed input.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber

/**
 * Clears the entered number by setting it to an empty string rather than null.
 */
internal class EditPhoneNumberClearClick(private val viewModel: EditPhoneNumberViewModel): () -> Unit {
    override fun invoke() {
        viewModel.updatePhoneNumber("")
    }
}
