/*
 * Applies the same pattern to EditGuestNameScreen: mutable lambda fields on one object. One draws
 * the save label, and three render the screen from fixed EditGuestInfoUiState values. All three
 * previews share order id ORDER123456 and a no-op onAction. Because the fields are var, any
 * reassignment is seen by every later reader.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.editguest

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.editguest.data.EditGuestInfoUiState
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.theme.Typography

// Save button label and preview contents of EditGuestNameScreen
internal object EditGuestInfoScreenComposableSingletons {
    /**
     * Uses the same hotel_edit_guest_save resource, colour and style as
     * EditContactInfoScreenComposableSingletons, so editing that resource changes both labels
     * together. The RowScope receiver limits callers to a RowScope.
     */
    @JvmField
    internal var saveButtonLabel: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.hotel_edit_guest_save), color = AppColor.white, style = Typography.titleSemiBold)
    }

    /**
     * Supplies both names and sets isLoading true, so it differs from emptyNamesPreview only in
     * the names and the loading flag.
     */
    @JvmField
    internal var loadingPreview: @Composable () -> Unit = {
        EditGuestNameScreen(
            uiState = EditGuestInfoUiState(orderId = "ORDER123456", firstName = "Lee", lastName = "Sam", isLoading = true),
            onAction = { },
        )
    }

    /**
     * Passes empty strings for both names with isLoading false. By contrast, saveEnabledPreview
     * leaves the names at their defaults.
     */
    @JvmField
    internal var emptyNamesPreview: @Composable () -> Unit = {
        EditGuestNameScreen(
            uiState = EditGuestInfoUiState(orderId = "ORDER123456", firstName = "", lastName = "", isLoading = false),
            onAction = { },
        )
    }

    /**
     * Preview with isSaveEnabled true and the other fields left at their defaults, showing the
     * state where the next step can be taken.
     */
    @JvmField
    internal var saveEnabledPreview: @Composable () -> Unit = {
        EditGuestNameScreen(
            uiState = EditGuestInfoUiState(orderId = "ORDER123456", isSaveEnabled = true),
            onAction = { },
        )
    }
}
