/*
 * Shows the SMS verification screen for a number handed in through setSubmittedPhoneNumber. It
 * passes the flow to SmsVerificationLayout and reacts to its callbacks with a global progress HUD
 * and a toast. onVerifying shows the HUD only when none is already showing, and both success and
 * failure hide it. setSubmittedPhoneNumber should run before Content composes, because the fields
 * are plain vars read during composition and later changes trigger no recomposition.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.phonenumber

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.mypage.settings.MyPageSettingFragment
import com.talterio.android.hktvmall.ui.utils.ToastUtils
import com.talterio.android.hktvmall.ui.views.hktv.dialog.ProgressHUD

class SmsVerificationFragment : MyPageSettingFragment() {

    /**
     * Stays empty until setSubmittedPhoneNumber is called, so the layout would receive empty
     * strings.
     */
    private var dialCode = ""
    private var phoneNumber = ""

    /**
     * Scoped to this fragment and created on first access, which happens during the first
     * composition of Content.
     */
    private val smsVerificationViewModel by lazy {
        ViewModelProvider(this).get(SmsVerificationViewModel::class.java)
    }

    @Composable
    override fun Content() {
        SmsVerificationLayout(
            dialCode = dialCode,
            phoneNumber = phoneNumber,
            onVerifying = {
                onVerifying()
            },
            onVerifySuccess = {
                onVerifySuccess()
            },
            onVerifyFail = {
                onVerifyFail()
            },
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            viewModel = smsVerificationViewModel
        )
    }

    override fun getGAScreenName(): String = "SmsVerification"

    override fun getTitle(): String = getString(R.string.sms_verification_top_app_bar_title)

    private fun onVerifying() {
        // The guard keeps repeated verifying callbacks from stacking a second HUD.
        if (ProgressHUD.IsShowing()) {
            return
        }

        ProgressHUD.show(
            fragmentActivity,
            "",
            false,
            false,
            null
        )
    }

    private fun onVerifyFail() {
        stopProgressHUD()
    }

    private fun onVerifySuccess() {
        stopProgressHUD()
        ToastUtils.showLong(getSafeString(R.string.sms_verification_result_success))
    }

    fun setSubmittedPhoneNumber(dialCode: String, phoneNumber: String) {
        this.dialCode = dialCode
        this.phoneNumber = phoneNumber
    }

    private fun stopProgressHUD() {
        // The check lets a success or failure callback with no HUD showing do nothing.
        if (ProgressHUD.IsShowing()) {
            ProgressHUD.hide()
        }
    }
}
