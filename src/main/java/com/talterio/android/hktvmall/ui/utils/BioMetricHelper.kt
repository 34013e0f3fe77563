/*
 * Wraps the androidx biometric API for an activity: biometricStatus maps the weak-biometric
 * availability code to a BiometricStatus, and biometricAuthFlow shows a prompt and turns its
 * callbacks into a cold Flow of BiometricResult. Each collection builds and shows a new prompt.
 * Success, cancel, lockout and other errors each emit one value and close the flow, while a failed
 * attempt emits Failed and leaves it open for further tries. Cancelling the collector cancels the
 * prompt.
 */
package com.talterio.android.hktvmall.ui.utils

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.StringRes
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

@SuppressLint("WrongConstant")
class BioMetricHelper(activity: FragmentActivity) {

  /**
   * Kept as a Context; biometricAuthFlow casts it back to FragmentActivity, which BiometricPrompt
   * requires.
   */
  private val context: Context = activity
  private val biometricManager = BiometricManager.from(activity)

  /**
   * Re-queried on every read, so it follows enrolment changes; any code other than the three
   * listed maps to STATUS_UNKNOWN.
   */
  val biometricStatus: BiometricStatus
    get() = when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
      BiometricManager.BIOMETRIC_SUCCESS -> BiometricStatus.AVAILABLE
      BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> BiometricStatus.NONE_ENROLLED
      BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> BiometricStatus.UNSUPPORTED
      else -> BiometricStatus.STATUS_UNKNOWN
    }

  @SuppressLint("WrongConstant")
  fun biometricAuthFlow(
    @StringRes titleResId: Int,
    @StringRes subtitleResId: Int,
    @StringRes negativeButtonTextResId: Int
  ): Flow<BiometricResult> = callbackFlow {
    val promptInfo = BiometricPrompt.PromptInfo.Builder()
      .setTitle(context.getString(titleResId))
      .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK)
      .setNegativeButtonText(context.getString(negativeButtonTextResId))
      .setConfirmationRequired(false)
      .build()

    val executor = ContextCompat.getMainExecutor(context)
    val fragment: FragmentActivity = context as? FragmentActivity ?: run {
      trySend(BiometricResult.Unknown)
      close()
      return@callbackFlow
    }
    val biometricPrompt = BiometricPrompt(
      fragment,
      executor,
      object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
          super.onAuthenticationError(errorCode, errString)
          when (errorCode) {
            BiometricPrompt.ERROR_CANCELED,
            BiometricPrompt.ERROR_USER_CANCELED,
            BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
              trySend(BiometricResult.Cancel)
              close()
            }
            BiometricPrompt.ERROR_LOCKOUT,
            BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
              trySend(BiometricResult.Lockout)
              close()
            }
            else -> {
              trySend(BiometricResult.Error(errorCode, errString.toString()))
              close()
            }
          }
        }

        // Fired for a rejected biometric while the prompt stays up, so Failed may be emitted
        // several times before a terminal result.
        override fun onAuthenticationFailed() {
          super.onAuthenticationFailed()
          trySend(BiometricResult.Failed)
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
          super.onAuthenticationSucceeded(result)
          trySend(BiometricResult.Success)
          close()
        }
      }
    )

    biometricPrompt.authenticate(promptInfo)

    // Suspends until a terminal callback closes the flow or the collector cancels; either way the
    // prompt is then cancelled.
    awaitClose {
      biometricPrompt.cancelAuthentication()
    }
  }
}
