/*
 * Holds composable lambdas as mutable JVM fields on one object. One draws the save label text in
 * white with the title style. The other three render EditContactInfoScreen from fixed
 * EditContactInfoUiState values: loading, field errors and empty input. Each preview passes a
 * no-op onAction, so actions raised inside them go nowhere. Because the fields are var,
 * reassigning one changes what every later reader gets.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.editguest

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.theme.Typography
import com.talterio.android.hktvmall.ui.viewmodel.hotel.EditContactInfoUiState

// Save button label and preview contents of EditContactInfoScreen
internal object EditContactInfoScreenComposableSingletons {
    /**
     * The RowScope receiver means callers must invoke it from a RowScope. The text comes from the
     * hotel_edit_guest_save resource, so it follows the device locale.
     */
    @JvmField
    internal var saveButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.hotel_edit_guest_save), color = AppColor.white, style = Typography.titleSemiBold)
    }

    /**
     * Fills all three inputs with well-formed values and sets isLoading true. The error fields
     * stay at their defaults.
     */
    @JvmField
    internal var loadingPreview: @Composable () -> Unit = {
        EditContactInfoScreen(
            uiState = EditContactInfoUiState(email = "test@example" +
                    ".com", countryCode = "+852", mobileNumber = "12345678", isLoading = true),
            onAction = {},
        )
    }

    /**
     * Passes both emailError and mobileNumberError with isLoading false, so one preview covers
     * both errors at once. The messages are hard-coded strings, not resources.
     */
    @JvmField
    internal var fieldErrorsPreview: @Composable () -> Unit = {
        EditContactInfoScreen(
            uiState = EditContactInfoUiState(email = "invalid-email",
                countryCode = "+86", mobileNumber = "123", emailError = "Invalid email format",
                mobileNumberError = "Mobile number too short", isLoading = false),
            onAction = {},
        )
    }

    /**
     * Preview with empty fields, covering the empty-input case.
     */
    @JvmField
    internal var emptyFieldsPreview: @Composable () -> Unit = {
        EditContactInfoScreen(
            uiState = EditContactInfoUiState(email = "", countryCode = "", mobileNumber = ""),
            onAction = {},
        )
    }
}
