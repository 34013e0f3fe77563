/*
 * Builds the contact email row from the real contact email. The address is masked for display and
 * replaced by an insert prompt when nothing is left, and a remembered lambda navigates to
 * EditContactMailPage.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.bg.model.user.OccUserProfile
import com.talterio.android.hktvmall.ui.fragments.editprofile.maskEmail

/**
 * Renders the contact email row. The address is shown masked, but the edit flag is decided on the
 * unmasked value.
 */
internal class EditListContactEmailRow(
    private val occUserDetail: OccUserProfile?,
    private val onNavigateTo: (NavigationTarget) -> Unit
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // A null profile, info or email becomes the empty string, so the later checks only need to
        // test for blankness.
        val contactEmail =
            occUserDetail?.info?.realContactEmail.orEmpty()
        val contactMailLabel = stringResource(R.string.edit_profile_contact_mail)
        // Masking runs first and the prompt is used only if the masked result is blank, so an
        // empty address falls back to the prompt text.
        val contactMailHint = contactEmail.maskEmail().ifBlank {
            stringResource(R.string.edit_profile_insert_contact_mail)
        }

        // Arguments are positional: label, shown value, editable true, then the primary-colour
        // flag. That flag tests the unmasked address, so it does not depend on what maskEmail
        // returns.
        EditListItemRow(
            contactMailLabel,
            contactMailHint,
            true,
            contactEmail.isNotBlank(),
            remember(onNavigateTo) {
                { onNavigateTo(NavigationTarget.EditContactMailPage.INSTANCE) }
            }
        )
        HorizontalGrayLine()
    }
}
