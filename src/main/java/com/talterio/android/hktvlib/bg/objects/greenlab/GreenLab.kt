/*
 * Gson-mapped holder for a banner URL, its click-through URL and a query, all nullable.
 */
package com.talterio.android.hktvlib.bg.objects.greenlab

import com.google.gson.annotations.Expose

data class GreenLab(
    @Expose
    val bannerUrl: String?,
    @Expose
    val clickThroughUrl: String?,
    @Expose
    val query: String?
)
