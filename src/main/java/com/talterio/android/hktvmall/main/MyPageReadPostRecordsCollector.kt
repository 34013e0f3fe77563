/*
 * Sits between a Preferences flow and a consumer of MyPageReadPostRecords, forwarding one value
 * per snapshot in upstream order. It reads myPageReadPostRecordsPrefKey and decodes with
 * HKTVmallDataStore.json, the instance MyPageReadPostRecordsWriter encodes with, so the two stay
 * in step.
 */
package com.talterio.android.hktvmall.main

import androidx.datastore.preferences.core.Preferences
import com.talterio.android.hktvmall.bg.model.user.MyPageReadPostRecords
import kotlinx.coroutines.flow.FlowCollector

/**
 * Decodes the stored JSON on every snapshot; a missing key emits null rather than an empty record.
 */
class MyPageReadPostRecordsCollector(private val collector: FlowCollector<MyPageReadPostRecords?>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val jsonString = value[HKTVmallDataStore.myPageReadPostRecordsPrefKey]
        // A malformed stored string makes decodeFromString throw, which ends the collecting flow.
        collector.emit(jsonString?.let { HKTVmallDataStore.json.decodeFromString<MyPageReadPostRecords>(it) })
    }
}
