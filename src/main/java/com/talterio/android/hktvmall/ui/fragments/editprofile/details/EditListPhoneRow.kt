/*
 * Builds the phone row from the country code and mobile number and shows an insert prompt when
 * both are missing. Taps are routed by phone state: Verified raises a dialog flag held in a
 * MutableState passed in from outside, and any other state, including null, navigates to
 * EditPhonePage. That flag is the only state this class writes.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile

/**
 * Renders the phone row. Tapping it either opens the confirm dialog through the shared state or
 * navigates to the phone page.
 */
internal class EditListPhoneRow(
    private val occUserDetail: OccUserProfile?,
    private val phoneUiState: PhoneUiState?,
    private val onNavigateTo: (NavigationTarget) -> Unit,
    private val showConfirmUpdatePhoneDialog: MutableState<Boolean>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Both parts are joined with a space, so with no data the value is " ", which is blank and
        // shows the prompt. With only "852" it becomes "852 ", which counts as not blank.
        val phoneValue =
            "${occUserDetail?.info?.countryCode.orEmpty()} ${
                occUserDetail?.info?.mobileNo.orEmpty()
            }"
        val phoneLabel = stringResource(R.string.edit_profile_phone_number)
        val phoneHint = phoneValue.ifBlank {
            stringResource(R.string.edit_profile_insert_phone_number)
        }
        // Derived only from the joined text being non-blank, not from phoneUiState. It fills the
        // primary-colour slot, so "852 " with no number still counts.
        val verified = phoneValue.isNotBlank()

        // The handler captures phoneUiState, so it is also a remember key. Without that key, an
        // earlier state would keep deciding between the dialog and navigation.
        EditListItemPhone(
            phoneLabel,
            phoneHint,
            phoneUiState,
            verified,
            remember(phoneUiState, onNavigateTo) {
                {
                    // A verified number must be confirmed before it can be changed
                    if (phoneUiState == PhoneUiState.Verified) {
                        // Only raises the flag. The owner of showConfirmUpdatePhoneDialog decides
                        // what happens after confirmation.
                        showConfirmUpdatePhoneDialog.value = true
                    } else {
                        // Reached for NotSet, null and every other state that is not Verified.
                        onNavigateTo(NavigationTarget.EditPhonePage.INSTANCE)
                    }
                }
            }
        )
        HorizontalGrayLine()
    }
}
