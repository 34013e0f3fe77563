/*
 * Listens to the view model's UI events while the LaunchedEffect in EditProfileScreenContent is
 * active, and calls the fragment's failure handler for an image update failure. Because the effect
 * is keyed on Unit, one collector runs for the screen's whole time in composition.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class EditProfileUiEventEffect(
    private val fragment: EditProfileFragment
) : suspend (CoroutineScope) -> Unit {

    /**
     * collectLatest cancels handling of an earlier event when a new one arrives; only
     * UpdateImageFailed shows the error toast, all other events are ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 監聽 ViewModel UI 事件：圖片上傳失敗時顯示失敗 Toast
        fragment.viewModel.uiEvent.collectLatest { event ->
            if (event == EditProfileUiEvent.UpdateImageFailed.INSTANCE) {
                fragment.onDeleteProfileAvatarFail()
            }
        }
    }
}
