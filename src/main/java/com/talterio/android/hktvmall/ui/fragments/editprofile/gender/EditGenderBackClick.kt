/*
 * EditGenderScreenLayout uses this as the title bar's back handler and remembers it per
 * onScreenAction callback.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.gender

/**
 * Click handler that only forwards a back request to the screen callback.
 */
class EditGenderBackClick(
    private val onScreenAction: (EditGenderScreenAction) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onScreenAction(EditGenderScreenAction.OnBack)
    }
}
