/*
 * Hosts the phone-number editing screen: Content passes EditPhoneNumberLayout a ViewModel built
 * with the application's user repository, plus three submission callbacks. These callbacks show
 * the progress HUD while a submission runs and hide it on success or failure. On success they also
 * open SmsVerificationFragment with the submitted dial code and number. Back does not leave the
 * screen directly; it reveals the cv_overlay view, whose discard-changes popup is installed in
 * onStart.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.compose.navigationBarsPadding
import com.talterio.android.hktvmall.ui.di.hktvmallApplicatiion
import com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber.component.DiscardChangesPopup
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.MyPageSettingFragment
import com.talterio.android.hktvmall.ui.utils.ContainerUtils
import com.talterio.android.hktvmall.ui.utils.FragmentUtils
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD

class EditPhoneNumberFragment : MyPageSettingFragment() {
    /**
     * Lazy, so the provider and factory are touched only on first use, not when the fragment
     * object is constructed.
     */
    private val editPhoneNumberViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The factory builds only EditPhoneNumberViewModel; a request for any other class
                // throws IllegalArgumentException.
                return if (modelClass.isAssignableFrom(EditPhoneNumberViewModel::class.java))
                    EditPhoneNumberViewModel(this@EditPhoneNumberFragment.hktvmallApplicatiion().userRepository) as T
                else throw IllegalArgumentException("Unknown ViewModel class")
            }
        }).get(EditPhoneNumberViewModel::class.java)
    }

    @Composable
    override fun Content() {
        EditPhoneNumberLayout(
            viewModel = editPhoneNumberViewModel,
            onSubmitting = ::onSubmitting,
            onSubmitSuccess = ::onSubmitSuccess,
            onSubmitFail = ::onSubmitFail,
            modifier = Modifier
                .background(color = colorResource(id = R.color.white))
                .fillMaxSize()
                .navigationBarsPadding()
        )
    }

    override fun getGAScreenName(): String {
        return "EditPhoneNumber"
    }

    override fun getTitle(): String {
        return getString(R.string.edit_phone_number_top_app_bar_title)
    }

    /**
     * Makes the overlay visible instead of popping the fragment, so leaving needs confirmation. If
     * the view or the overlay is missing, nothing happens.
     */
    override fun onBack() {
        val cvOverlay = view?.findViewById<ComposeView>(R.id.cv_overlay)
        cvOverlay?.visibility = View.VISIBLE
    }

    override fun onStart() {
        super.onStart()
        val cvOverlay = view?.findViewById<ComposeView>(R.id.cv_overlay)
        // Content is set again on every onStart, but visibility is not changed here. Only onBack
        // shows the overlay, and only the popup's close action hides it.
        cvOverlay?.setContent {
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = colorResource(id = R.color.black).copy(alpha = 0.5f))
            ) {
                // Close hides the overlay and keeps the screen. Leave goes back through
                // FragmentUtils on the content container.
                DiscardChangesPopup(
                    onCloseClick = {
                        cvOverlay.visibility = View.GONE
                    },
                    onLeaveClick = {
                        FragmentUtils.backPressed(fragmentManager, ContainerUtils.S_CONTENT_CONTAINER)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                )
            }
        }
    }

    private fun goToSmsVerification(dialCode: String, phoneNumber: String) {
        // The new fragment is given the dial code and number through setSubmittedPhoneNumber
        // before the transaction adds it.
        val args = SmsVerificationFragment().apply {
            setSubmittedPhoneNumber(dialCode, phoneNumber)
        }
        FragmentUtils.registerNinja(
            this@EditPhoneNumberFragment,
            FragmentUtils.transaction(
                fragmentManager,
                ContainerUtils.S_CONTENT_CONTAINER,
                ContainerUtils.S_CONTENT_CONTAINER_RESID,
                args,
                true,
                true,
                R.anim.slide_in_from_right,
                R.anim.slide_out_to_right
            )
        )
    }

    private fun onSubmitting() {
        // Returns early if a HUD is already up, so repeated submitting calls do not open a second
        // one.
        if (ProgressHUD.IsShowing()) {
            return
        }
        ProgressHUD.show(fragmentActivity, "", false, false, null)
    }

    private fun onSubmitSuccess(dialCode: String, phoneNumber: String) {
        stopProgressHUD()
        goToSmsVerification(dialCode = dialCode, phoneNumber = phoneNumber)
    }

    private fun onSubmitFail() {
        stopProgressHUD()
    }

    private fun stopProgressHUD() {
        // Skips hiding when no HUD is showing, so both success and failure can call this
        // unconditionally.
        if (!ProgressHUD.IsShowing()) {
            return
        }
        ProgressHUD.hide()
    }
}
