/*
 * Drives EditFpsAccountViewModel directly with a real repository, validators and a BioMetricHelper
 * built on a Robolectric FragmentActivity, then reads the view model's state. Biometric
 * authentication is reported as unavailable before the view model is built. The test then sends
 * account input and a submit through onUiAction, in that order. A coroutine on Dispatchers.Main
 * collects uiState for the whole test, so the state has a subscriber while those actions are
 * handled.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps

import android.hardware.biometrics.BiometricManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.talterio.android.hktvmall.bg.model.cashback.CashbackWithdrawalFpsValidators
import com.talterio.android.hktvmall.bg.repository.cashback.CashbackWithdrawalRepository
import com.talterio.android.hktvmall.main.HKTVmall
import com.talterio.android.hktvmall.ui.utils.BioMetricHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

/**
 * An account name the edit FPS account page refuses on submit is marked under its field (on a phone with no
 * fingerprint reader, where submit goes straight to the checks).
 */
@RunWith(RobolectricTestRunner::class)
class EditFpsAccountViewModelTest {

    @Test
    fun aNameWithNoLettersIsMarkedOnSubmit() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // This is done on the shadow of the platform BiometricManager before BioMetricHelper is
        // created, so nothing queries the manager before it reports that it cannot authenticate.
        Shadow.extract<ShadowBiometricManager>(activity.getSystemService(BiometricManager::class.java)).setCanAuthenticate(false)
        val viewModel = EditFpsAccountViewModel(
            "FPS1",
            CashbackWithdrawalRepository(HKTVmall.getInstance().solnobexEcomService),
            CashbackWithdrawalFpsValidators(),
            BioMetricHelper(activity)
        )
        // Under Robolectric, Dispatchers.Main posts to the main looper, so the collector only
        // starts running when the looper is idled below.
        val screen = CoroutineScope(Dispatchers.Main)
        // The empty collect body matters only for the subscription it keeps open.
        screen.launch { viewModel.uiState.collect {} }

        // Both inputs are set before the submit, so the submit checks a digits-only name together
        // with an eight-digit id.
        viewModel.onUiAction(EditFpsAccountUiAction.OnInputAccountIdChange("91234567"))
        viewModel.onUiAction(EditFpsAccountUiAction.OnInputAccountNameChange("12345"))
        viewModel.onUiAction(EditFpsAccountUiAction.OnSubmitClick)
        // Runs the launched collector and any work the submit posted before the state is read.
        shadowOf(Looper.getMainLooper()).idle()

        // Reads the current value directly; a non-null accountNameError means the name field was
        // marked.
        assertNotNull(viewModel.uiState.value.editFpsAccountSectionState.accountNameError)
        // Stops the collector so it does not outlive the test.
        screen.cancel()
    }
}
