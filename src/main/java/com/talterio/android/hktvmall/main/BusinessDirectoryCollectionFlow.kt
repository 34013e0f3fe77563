/*
 * Adapts a preferences stream without flow operators: each collect wraps the downstream collector
 * in BusinessDirectoryCollectionCollector and runs its own collection of the source through it.
 */
package com.talterio.android.hktvmall.main

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps preferences updates to the business directory collection, which is never null.
 */
class BusinessDirectoryCollectionFlow(private val source: Flow<Preferences>) :
    Flow<List<String>> {
    override suspend fun collect(collector: FlowCollector<List<String>>) {
        source.collect(BusinessDirectoryCollectionCollector(collector))
    }
}
