/*
 * Turns a birthday row tap into one navigation request, as an instance the row can remember across
 * recompositions.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

/**
 * Click handler for the birthday row. It only forwards EditBirthdayPage to the callback.
 */
internal class EditListBirthdayRowClick(
    private val onNavigateTo: (NavigationTarget) -> Unit
) : () -> Unit {

    override fun invoke() {
        onNavigateTo(NavigationTarget.EditBirthdayPage.INSTANCE)
    }
}
