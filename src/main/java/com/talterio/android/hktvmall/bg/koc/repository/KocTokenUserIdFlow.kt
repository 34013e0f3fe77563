/*
 * Turns any upstream flow into a flow of Long values. Each collection starts a new upstream
 * collection and routes every item through a UserIdMapCollector that wraps the downstream
 * collector.
 */
package com.talterio.android.hktvmall.bg.koc.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold flow: each collect re-collects upstream and maps every token to its OCC mall user id.
 */
class KocTokenUserIdFlow<T>(private val upstream: Flow<T>) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        upstream.collect(
            UserIdMapCollector(
                collector
            )
        )
    }

}
