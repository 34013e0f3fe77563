/*
 * Carries a nullable banner URL that Gson includes through @Expose.
 */
package com.talterio.android.hktvlib.bg.objects.occ.fps

import com.google.gson.annotations.Expose

data class FpsCashRebateLocalization(
    @Expose
    val bannerUrl: String?,
)
