/*
 * Turns one-shot events from the edit FPS account screen into side effects on the Compose side.
 * Snackbars are shown through the given SnackbarHostState, navigation and analytics go through the
 * caller's callbacks, and the biometric enrollment screen is started through the activity result
 * launcher. All collaborators are fixed at construction. The scope passed in must outlive each
 * snackbar, because snackbar calls run in coroutines launched there rather than in emit itself.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawal.editfps

import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_WEAK
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.material3.SnackbarHostState
import com.talterio.android.hktvmall.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collects one-shot UI events from the edit FPS account screen and turns each into a snackbar, a
 * navigation action, an analytics ping or a biometric enrollment launch.
 */
internal class EditFpsAccountUiEventCollector(
    private val scope: CoroutineScope,
    private val onScreenAction: (EditFpsAccountScreenAction) -> Unit,
    private val onPingKafkaEvent: (EditFpsAccountPingKafkaEvent) -> Unit,
    private val screenName: String,
    private val enrollLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val snackbarHostState: SnackbarHostState,
    private val defaultErrorMessage: String,
    private val context: Context,
) : FlowCollector<EditFpsAccountUiEvent> {
    /**
     * Every branch returns quickly: snackbars are launched rather than awaited, and the other
     * branches call plain callbacks. As a result, collection of the event flow is not held up
     * while a snackbar is visible.
     */
    override suspend fun emit(event: EditFpsAccountUiEvent) {
        when (event) {
            EditFpsAccountUiEvent.ShowErrorToast -> {
                // showSnackbar suspends until the snackbar is dismissed, so it runs in its own
                // coroutine to keep emit from blocking later events.
                scope.launch {
                    snackbarHostState.showSnackbar(message = defaultErrorMessage)
                }
            }

            // True tells the caller the edit completed, unlike a plain back press.
            EditFpsAccountUiEvent.OnEditFpsAccountSuccess -> {
                onScreenAction(EditFpsAccountScreenAction.NavigateBack(true))
            }

            EditFpsAccountUiEvent.OnEditFpsAccountFail -> {
                // The type "update" marks this failure as coming from editing an existing account.
                onPingKafkaEvent(
                    EditFpsAccountPingKafkaEvent.PingEditFpsAccountFail(
                        type = "update",
                        screenName = screenName,
                    )
                )
            }

            EditFpsAccountUiEvent.OnEnrollBiometricPermission -> {
                // ACTION_BIOMETRIC_ENROLL and its authenticators extra exist only from API 30 (R);
                // older devices fall back to the general security settings page.
                val intent: Intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    Intent(
                        Settings.ACTION_BIOMETRIC_ENROLL
                    ).apply {
                        // Asks enrollment to accept weak (class 2) biometrics, such as many face
                        // unlock sensors.
                        putExtra(
                            Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                            BIOMETRIC_WEAK
                        )
                    }
                } else {
                    // On devices below R this opens the general security settings, where the user
                    // must find biometric setup themselves; no authenticator type is passed.
                    Intent(
                        Settings.ACTION_SECURITY_SETTINGS
                    )

                }
                // This branch only starts the settings screen; any outcome comes back through the
                // launcher's own result callback, not through this collector.
                enrollLauncher.launch(intent)
            }

            is EditFpsAccountUiEvent.ShowBiometricFailToast -> {
                // The shown text comes from a string resource resolved with the given context at
                // event time, so it follows that context's current configuration.
                scope.launch {
                    snackbarHostState.showSnackbar(
                        context.getString(R.string.cashback_fps_biometric_request_permission_fail_facial_recognition)
                    )
                }
            }

            is EditFpsAccountUiEvent.OnBiometricLockoutErrorToast -> {
                // Like the other snackbars, this runs in its own coroutine. If several toasts
                // arrive together, SnackbarHostState shows them one after another rather than at
                // once.
                scope.launch {
                    snackbarHostState.showSnackbar(
                        context.getString(R.string.cashback_fps_biometric_request_lockout_error)
                    )
                }
            }
        }
    }
}
