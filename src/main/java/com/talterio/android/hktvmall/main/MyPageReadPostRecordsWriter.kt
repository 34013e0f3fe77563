/*
 * Serializes status with HKTVmallDataStore.json and the MyPageReadPostRecords serializer and
 * stores the text under myPageReadPostRecordsPrefKey, replacing the whole stored value. Callers
 * must pass the complete records, since a partial object overwrites the rest;
 * MyPageReadPostRecordsCollector decodes the text back.
 */
package com.talterio.android.hktvmall.main

import com.talterio.android.hktvmall.bg.model.user.MyPageReadPostRecords

import androidx.datastore.preferences.core.MutablePreferences

/**
 * Edit block that stores the records as a JSON string, since preferences hold only primitive
 * types.
 */
internal class MyPageReadPostRecordsWriter(private val status: MyPageReadPostRecords) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {
        // Readers must decode with the same json instance and serializer, or the stored text will
        // not round-trip.
        preferences[HKTVmallDataStore.myPageReadPostRecordsPrefKey] = HKTVmallDataStore.json.encodeToString(
            MyPageReadPostRecords.serializer(),
            status
        )
    }
}
