/*
 * As an object it is one shared instance; invoke touches no state and returns Unit.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account

import kotlin.jvm.internal.Lambda

/**
 * Singleton no-arg callback; arity 0 matches Function0, invoking does nothing.
 */
internal object SettingRowPreviewClick : Lambda<Unit>(0), Function0<Unit> {
  override fun invoke() {}
}
