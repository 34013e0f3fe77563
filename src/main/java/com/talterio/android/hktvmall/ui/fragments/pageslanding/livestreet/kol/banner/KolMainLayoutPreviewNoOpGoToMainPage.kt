/*
 * Implements the (String, KolListItem?) -> Unit type by delegation to a lambda that ignores both
 * arguments, a null item included.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner

import com.talterio.android.hktvmall.bg.service.solnobex.ecom.model.KolListItem

internal
/**
 * Empty default callback; both the string and the item are ignored.
 */
object KolMainLayoutPreviewNoOpGoToMainPage: (String, KolListItem?) -> Unit by { _, _ -> }
