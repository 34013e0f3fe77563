/*
 * Implements (KolBannerTraction) -> Unit by delegating to an empty lambda, so one shared object
 * serves any such parameter.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner

import com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.banner.traction.KolBannerTraction

internal
/**
 * Empty default callback; the traction value is ignored.
 */
object KolMainLayoutPreviewNoOpBannerTraction: (KolBannerTraction) -> Unit by { }
