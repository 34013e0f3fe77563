package com.talterio.android.hktvmall.ui.fragments.editprofile.details

/**
 * Opens the biography editor whenever it is invoked.
 */
internal class EditProfileLayoutEditListLayoutClosure1x1x4x2x1(private val onNavigateTo: (NavigationTarget) -> Unit) :
    () -> Unit {

    override fun invoke() {
        onNavigateTo(NavigationTarget.EditBiographyPage.INSTANCE)
    }
}
