package com.talterio.android.hktvmall.ui.utils

/**
 * Cancel, Lockout, Error, Success and Unknown each end the flow; Failed does not.
 */
sealed interface BiometricResult {
  // From OnAuthenticationError
  data class Error(val code: Int, val message: String) : BiometricResult
  // onAuthenticationError with ERROR_CANCELED, ERROR_USER_CANCELED or BiometricPrompt.ERROR_NEGATIVE_BUTTON
  data object Cancel : BiometricResult
  // From OnAuthenticationFailed
  data object Failed : BiometricResult
  // From OnAuthenticationSucceeded
  data object Success : BiometricResult
  // From OnAuthenticationError with ERROR_LOCKOUT or ERROR_LOCKOUT_PERMANENT
  data object Lockout : BiometricResult
  // When the context is not a FragmentActivity
  data object Unknown : BiometricResult
}
