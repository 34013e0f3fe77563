/*
 * Flags for the splash steps, all defaulting to false, under which SplashScreen shows only its
 * close button.
 */
package app.splash

data class SplashUiState(
    val isLoading: Boolean = false,
    val isChatUserSuccess: Boolean = false,
    val isChatUserError: Boolean = false,
    val isGroupUserSuccess: Boolean = false,
    val isGroupUserError: Boolean = false
)
