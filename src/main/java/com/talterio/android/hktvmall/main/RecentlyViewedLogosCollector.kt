/*
 * Decodes the stored recently viewed logos JSON from each preferences snapshot into a list of
 * RecentlyViewedFeaturedLogo and emits it downstream.
 */
package com.talterio.android.hktvmall.main

import com.google.gson.Gson
import com.talterio.android.hktvmall.bg.model.cashback.RecentlyViewedFeaturedLogo

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class RecentlyViewedLogosCollector(private val collector: FlowCollector<List<RecentlyViewedFeaturedLogo>?>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // With no stored value Gson returns null, so null is emitted; parse errors are not caught
        // here.
        val logos = Gson().fromJson(
            value[HKTVmallDataStore.prefsCashBackRecentlyViewedLogos],
            Array<RecentlyViewedFeaturedLogo>::class.java
        )
        collector.emit(logos?.toList())
    }
}
