/*
 * Turns each preferences snapshot into a list of strings by decoding the stored business directory
 * collection as a JSON array and emitting it downstream.
 */
package com.talterio.android.hktvmall.main

import com.google.gson.Gson

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.FlowCollector

class BusinessDirectoryCollectionCollector(private val collector: FlowCollector<List<String>>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(
            runCatching {
                Gson().fromJson(
                    value[HKTVmallDataStore.prefsCashbackBusinessDirectoryCollection],
                    Array<String>::class.java
                ).toList()
            }.getOrDefault(listOf())
        )
    }
}
