/*
 * Extends Lambda with arity 0 and implements () -> Unit, so it reports the same arity as an
 * ordinary empty lambda.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

import kotlin.jvm.internal.Lambda

/**
 * No-op callback with no arguments.
 */
object KolPreviewCellPreviewNoOpCellClick : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
    }

}
