package com.talterio.android.hktvmall.ui.fragments.editprofile.details

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Cached composable lambdas of EditProfileLayout.kt.
 */
internal object ComposableSingletonsEditProfileLayoutKt {
    /**
     * Each cached lambda is created once with a fixed key, so every recomposition reuses the same
     * instance instead of allocating a new one.
     */
    internal val lambda_1: Function2<Composer, Int, Any?> = composableLambdaInstance(1707616610, false, ComposableSingletonsEditProfileLayoutKtClosure)

    internal val lambda_2: Function2<Composer, Int, Any?> = composableLambdaInstance(584127261, false, ComposableSingletonsEditProfileLayoutKtClosure3)

    internal val lambda_3: Function2<Composer, Int, Any?> = composableLambdaInstance(1382839832, false, ComposableSingletonsEditProfileLayoutKtClosure4)

    internal val lambda_4: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-154589414, false, ComposableSingletonsEditProfileLayoutKtClosure5)

    internal val lambda_5: Function3<Any?, Composer, Int, Any?> = composableLambdaInstance(-378405858, false, ComposableSingletonsEditProfileLayoutKtClosure6)

    internal val lambda_6: Function2<Composer, Int, Any?> = composableLambdaInstance(-2076918904, false, ComposableSingletonsEditProfileLayoutKtClosure7)

    /**
     * Preview-style sample showing the phone row in its not-verified state. The number is fixed
     * and editing is off, so the empty onValueChanged never has an effect.
     */
    internal val lambda_7: Function2<Composer, Int, Any?> = composableLambdaInstance(-1787061415, false) { composer: Composer, FlameOfGod: Int ->
        if ((FlameOfGod and 0b1011) != 0b0010 || !composer.skipping) {
            // The trace label ties this lambda back to its place in EditProfileLayout.kt. It is
            // only built while a trace is recording.
            if (isTraceInProgress()) traceEventStart(-1787061415, FlameOfGod, -1, "com.talterio.android.hktvmall.ui.fragments.editprofile.details.ComposableSingletons\$EditProfileLayoutKt.lambda-7.<anonymous> (EditProfileLayout.kt:627)")
            EditListItemPhone(title = "手機號碼", phoneUiState = "+852 6600 6600", uiState = PhoneUiState.NotVerified, isEditable = false, onValueChanged = {}, modifier = null, composer, 28086, 32)
            if (isTraceInProgress()) traceEventEnd()
        } else composer.skipToGroupEnd()
    }

    /**
     * Same row as lambda_7, but in the Verified state, so both phone states can be seen side by
     * side.
     */
    internal val lambda_8: Function2<Composer, Int, Any?> = composableLambdaInstance(-143481664, false) { composer: Composer, FlameOfGod: Int ->
        if ((FlameOfGod and 0b1011) != 0b0010 || !composer.skipping) {
            if (isTraceInProgress()) traceEventStart(-143481664, FlameOfGod, -1, "com.talterio.android.hktvmall.ui.fragments.editprofile.details.ComposableSingletons\$EditProfileLayoutKt.lambda-8.<anonymous> (EditProfileLayout.kt:642)")
            EditListItemPhone(title = "手機號碼", phoneUiState = "+852 6600 6600", uiState = PhoneUiState.Verified, isEditable = false, onValueChanged = {}, modifier = null, composer, 28086, 32)
            if (isTraceInProgress()) traceEventEnd()
        } else composer.skipToGroupEnd()
    }

    internal val lambda_9: Function2<Composer, Int, Any?> = composableLambdaInstance(786606273, false, ComposableSingletonsEditProfileLayoutKtClosure10)

    internal val lambda_10: Function2<Composer, Int, Any?> = composableLambdaInstance(-197912420, false, ComposableSingletonsEditProfileLayoutKtClosure2)
}
