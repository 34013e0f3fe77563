/*
 * Each call sends the same EditBiographyPage.INSTANCE target and takes nothing from the row.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

/**
 * Opens the biography editor whenever it is invoked.
 */
internal class EditListBiographyRowClick(private val onNavigateTo: (NavigationTarget) -> Unit) :
    () -> Unit {

    override fun invoke() {
        onNavigateTo(NavigationTarget.EditBiographyPage.INSTANCE)
    }
}
