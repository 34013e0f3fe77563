/*
 * Hosts the birthday editing screen. It builds EditBirthdayViewModel through a factory given the
 * application's user repository, then hands it to EditBirthdayLayout. The layout reports update
 * progress through three callbacks, which show or hide a single ProgressHUD; success also
 * navigates back and shows a toast. Every back action goes through onBack, which checks the view
 * model's hasUnsavedChanges and either raises the discard prompt or pops the content container.
 * The prompt's visibility is held in Compose state, so setting it from onBack recomposes Content.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.birthday

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.editprofile.common.ShowConfirmDiscardChangesPrompt
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.MyPageSettingFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.utils.ToastUtils
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding

class EditBirthdayFragment : MyPageSettingFragment() {

    private val editBirthdayViewModel: EditBirthdayViewModel by lazy {
        ViewModelProvider(
            this,
            EditBirthdayViewModel.Companion.EditBirthdayViewModelFactory(hktvmallApplicatiion().userRepository)
        )[EditBirthdayViewModel::class.java]
    }

    override fun getTitle(): String = getSafeString(R.string.edit_birthday_top_app_bar_title)

    override fun getGAScreenName(): String = "EditBirthday"

    private var showDiscardChangesDialog by mutableStateOf(false)

    private fun onUpdating() {
        // Skips a second show when a HUD is already visible, so repeated onUpdating calls leave
        // only one HUD on screen.
        if (ProgressHUD.IsShowing()) return
        ProgressHUD.show(fragmentActivity, "", false, false, null)
    }

    private fun onUpdateSuccess() {
        stopProgressHUD()
        // This goes through onBack, so if hasUnsavedChanges is still true at this point the
        // discard prompt opens instead of leaving the screen.
        onBack()
        ToastUtils.showLong(getSafeString(R.string.edit_birthday_result_success))
    }

    private fun onUpdateFail() {
        stopProgressHUD()
    }

    private fun stopProgressHUD() {
        if (!ProgressHUD.IsShowing()) return
        ProgressHUD.hide()
    }

    override fun onBack() {
        if (editBirthdayViewModel.uiState.value.hasUnsavedChanges) {
            showDiscardChangesDialog = true
        } else {
            EditBirthdayAnalytics.ClickBack.ping(context)
            FragmentUtils.backPressed(
                fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER
            )
        }
    }

    override fun onBackPress(): Boolean {
        onBack()
        // Returning true marks the system back press as consumed, so onBack alone decides what
        // happens.
        return true
    }

    @Composable
    override fun Content() {
        // Keyed on Unit, the screen-view ping runs once when Content enters composition, not on
        // each recomposition.
        LaunchedEffect(Unit) {
            EditBirthdayAnalytics.ViewScreenEditBirthday.ping(context)
        }
        EditBirthdayLayout(
            onUpdating = { onUpdating() },
            onUpdateSuccess = { onUpdateSuccess() },
            onUpdateFail = { onUpdateFail() },
            modifier = Modifier.background(colorResource(R.color.white)).fillMaxSize().navigationBarsPadding(),
            viewModel = editBirthdayViewModel
        )

        ShowConfirmDiscardChangesPrompt(
            show = showDiscardChangesDialog,
            onDismiss = {
                showDiscardChangesDialog = false
                EditBirthdayAnalytics.ClickDiscardChangeCancel.ping(context)
            },
            onConfirm = {
                showDiscardChangesDialog = false
                EditBirthdayAnalytics.ClickDiscardChangeConfirm.ping(context)
                FragmentUtils.backPressed(fragmentManager, ContainerUtils.S_CONTENT_CONTAINER)
            }
        )
    }
}
