/*
 * Extends Lambda with arity 1 to match its single Long? parameter; a null value is accepted and
 * ignored like any other.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.streamer.content

import kotlin.jvm.internal.Lambda

/**
 * No-op callback taking a nullable Long, used where no handling is wanted.
 */
object KolPreviewCellPreviewNoOpNotifyMeClick : Lambda<Unit>(1), (Long?) -> Unit {
    override fun invoke(value: Long?) {
    }

}
