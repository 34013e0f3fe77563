package com.talterio.android.hktvmall.ui.fragments.hotel.editguest

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import com.talterio.android.hktvmall.R
import com.talterio.android.hktvmall.ui.fragments.hotel.editguest.data.EditGuestInfoUiState
import com.talterio.android.hktvmall.ui.theme.AppColor
import com.talterio.android.hktvmall.ui.theme.typography
import androidx.compose.material3.TextKt

// Save button label and preview contents of EditGuestNameScreen
internal object EditGuestInfoScreenComposableSingletons {
    /**
     * Same Save label as the contact screen, kept as a separate instance so this screen's
     * composition groups stay independent.
     */
    @JvmField
    internal var lambda1: Function3<RowScope, Composer, Int, Any?> = composableLambdaInstance(-1094988253, false, {
            // Inverse form of the skip check: the body runs unless the masked flags equal 16 and
            // the composer is skipping, in which case skipToGroupEnd keeps the slot table aligned.
            it: RowScope, composer: Composer, int: Int ->
        if ((int and 81) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                // The trace key here must stay equal to the one passed to composableLambdaInstance
                // so the trace lines up with this group.
                traceEventStart(-1094988253, int, -1,
                        "com.talterio.android.hktvmall.ui.fragments.hotel.editguest.ComposableSingletons\$EditGuestInfoScreenKt.lambda-1.<anonymous> (EditGuestInfoScreen.kt:147)")
            }
            TextKt.b(stringResource(R.string.hotel_edit_guest_save, composer, 6), null, AppColor
                    .White, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, typography.a(), composer, 384, 0, 65530)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping must still close the group, or later groups in the composition would be
            // read from the wrong slots.
            composer.skipToGroupEnd()
        }
    })

    /**
     * Preview of the loading state with an order number and both names filled in.
     */
    @JvmField
    internal var lambda2: Function2<Composer, Int, Any?> = composableLambdaInstance(-1358244821, false, {
            composer: Composer, int: Int ->
        if ((int and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-1358244821, int, -1,
                        "com.talterio.android.hktvmall.ui.fragments.hotel.editguest.ComposableSingletons\$EditGuestInfoScreenKt.lambda-2.<anonymous> (EditGuestInfoScreen.kt:163)")
            }
            // The 0L argument is passed where the default flags say no value is supplied, so the
            // screen's own default is used for it.
            EditGuestNameScreen(null, EditGuestInfoUiState(orderNo = "ORDER123456", firstName =
                    "Lee", lastName = "Sam", loading = true), {  }, 0L,
                    composer, 384, 9)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    })

    /**
     * Preview with empty first and last names and loading off, covering the blank-input form.
     */
    @JvmField
    internal var lambda3: Function2<Composer, Int, Any?> = composableLambdaInstance(1408535100, false, {
            composer: Composer, int: Int ->
        if ((int and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(1408535100, int, -1,
                        "com.talterio.android.hktvmall.ui.fragments.hotel.editguest.ComposableSingletons\$EditGuestInfoScreenKt.lambda-3.<anonymous> (EditGuestInfoScreen.kt:179)")
            }
            EditGuestNameScreen(null, EditGuestInfoUiState(orderNo = "ORDER123456", firstName = "",
                    lastName = "", loading = false), {
                }, 0L, composer, 384,
                    9)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    })

    /**
     * Preview with nextAvailable true and the other fields left at their defaults, showing the
     * state where the next step can be taken.
     */
    @JvmField
    internal var lambda4: Function2<Composer, Int, Any?> = composableLambdaInstance(28945963, false, {
            composer: Composer, int: Int ->
        if ((int and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(28945963, int, -1,
                        "com.talterio.android.hktvmall.ui.fragments.hotel.editguest.ComposableSingletons\$EditGuestInfoScreenKt.lambda-4.<anonymous> (EditGuestInfoScreen.kt:195)")
            }
            EditGuestNameScreen(null, EditGuestInfoUiState(orderNo = "ORDER123456", nextAvailable =
                    true), {
                }, 0L, composer, 384,
                    9)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    })
}
