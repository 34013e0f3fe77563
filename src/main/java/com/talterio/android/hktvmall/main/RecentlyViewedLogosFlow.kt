/*
 * Each collect wraps the downstream collector in RecentlyViewedLogosCollector and runs a separate
 * collection of the source through it; the list type is nullable, so consumers must handle a null
 * list as well as a real one.
 */
package com.talterio.android.hktvmall.main

import com.talterio.android.hktvmall.bg.model.cashback.RecentlyViewedFeaturedLogo

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps every preferences update to the recently viewed logos list by wrapping the downstream
 * collector.
 */
class RecentlyViewedLogosFlow(private val source: Flow<Preferences>) :
    Flow<List<RecentlyViewedFeaturedLogo>?> {
    override suspend fun collect(collector: FlowCollector<List<RecentlyViewedFeaturedLogo>?>) {
        source.collect(RecentlyViewedLogosCollector(collector))
    }
}
