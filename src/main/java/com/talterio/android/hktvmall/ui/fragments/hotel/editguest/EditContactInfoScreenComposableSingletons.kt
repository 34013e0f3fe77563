package com.talterio.android.hktvmall.ui.fragments.hotel.editguest

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.theme.typography
import com.talterio.android.hktvmall.ui.viewmodel.hotel.EditContactInfoUiState
import androidx.compose.material3.TextKt

// Save button label and preview contents of EditContactInfoScreen
internal object EditContactInfoScreenComposableSingletons {
    /**
     * Shared by every composition of the screen, so the Save label lambda is built once rather
     * than on each recomposition.
     */
    @JvmField
    internal var lambda1: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(1843045630, false, {
            // When the flags in int (masked by 81) show no changed inputs and the composer is
            // skipping, the whole body is skipped and the previous output is reused.
            it: RowScope, composer: Composer, int: Int ->
        if ((int and 81) == 16 && composer.skipping) composer.skipToGroupEnd()
        else {
            // Tracing is opt-in; the start and end calls must stay paired inside the same branch,
            // or trace sections would be left unbalanced.
            if (isTraceInProgress()) traceEventStart(1843045630, int, -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.editguest.ComposableSingletons\$EditContactInfoScreenKt.lambda-1.<anonymous> (EditContactInfoScreen.kt:203)")
            // The string resource is read inside the lambda so the label follows the current
            // locale and configuration on recomposition.
            TextKt.b(stringResource(R.string.hotel_edit_guest_save, composer, 6), null, AppColor
                    .White, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, typography.a(), composer, 384, 0, 65530)
            if (isTraceInProgress()) traceEventEnd()
        }
    })

    /**
     * Preview of the loading state with filled-in contact details, to check how the form looks
     * while a save is in progress.
     */
    @JvmField
    internal var lambda2: Function2<Composer, Int, Any?> = composableLambdaInstance(1080549547, false,
        {composer: Composer, int: Int ->
            if ((int and 11) == 2 && composer.skipping) composer.skipToGroupEnd() else {
                if (isTraceInProgress()) traceEventStart(1080549547, int, -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.editguest.ComposableSingletons\$EditContactInfoScreenKt.lambda-2.<anonymous> (EditContactInfoScreen.kt:312)")
                // The trailing 384 and 9 are the composer's changed and default flags for this
                // call; they must match the parameter list of EditContactInfoScreen if that list
                // changes.
                EditContactInfoScreen(null, EditContactInfoUiState(email = "test@example" +
                        ".com", countryCode = "+852", mobile = "12345678", isLoading = true),
                        {}, 0L, composer, 384,
                    9)
                if (isTraceInProgress()) traceEventEnd()
            } })

    /**
     * Preview with both email and mobile errors set, so both error messages render at once with
     * loading off.
     */
    @JvmField
    internal var lambda3: Function2<Composer, Int, Any?> = composableLambdaInstance(477461596, false,
        {composer: Composer, int: Int ->
            if ((int and 11) == 2 && composer.skipping) composer.skipToGroupEnd() else {
                if (isTraceInProgress()) traceEventStart(477461596, int, -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.editguest.ComposableSingletons\$EditContactInfoScreenKt.lambda-3.<anonymous> (EditContactInfoScreen.kt:328)")
                EditContactInfoScreen(null, EditContactInfoUiState(email = "invalid-email",
                    countryCode = "+86", mobile = "123", emailError = "Invalid email format",
                    mobileError = "Mobile number too short", isLoading = false), {}, 0L, composer,
                    384, 9)
                if (isTraceInProgress()) traceEventEnd()
            } })

    /**
     * Preview with empty fields but isEmailVerified true, covering the empty-input case alongside
     * the verified flag.
     */
    @JvmField
    internal var lambda4: Function2<Composer, Int, Any?> = composableLambdaInstance(-670758117, false,
        {composer: Composer, int: Int ->
            if ((int and 11) == 2 && composer.skipping) composer.skipToGroupEnd() else {
                if (isTraceInProgress()) traceEventStart(-670758117, int, -1,
                    "com.talterio.android.hktvmall.ui.fragments.hotel.editguest.ComposableSingletons\$EditContactInfoScreenKt.lambda-4.<anonymous> (EditContactInfoScreen.kt:346)")
                EditContactInfoScreen(null, EditContactInfoUiState(email = "", countryCode =
                        "", mobile = "", isEmailVerified = true), {}, 0L, composer,
                    384, 9)
                if (isTraceInProgress()) traceEventEnd()
            } })
}
