/*
 * Runs as a WorkManager Worker that calls a_2.f once per entry of the map from b_2.j.a(), passing
 * the value's k() and j() and the entry's key; an empty return counts as success for that entry.
 */
package com.algolia.instantsearch.insights.event

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import r6.b_2
import r6.d_2
import v6.a_2

internal class EventWorker(context: Context, parameters: WorkerParameters) : Worker(context, parameters) {

    override fun doWork(): ListenableWorker.Result {
        d_2.b.a("Worker started with indices ${b_2.j.a().keys}.")

        val indices = b_2.j.a()
        val successful =
            indices.map { a_2.f(it.value.k(), it.value.j(), it.key).isEmpty() }
        // Retry while any index still has events left over
        val result = if (successful.isNotEmpty() && successful.contains(false)) {
            ListenableWorker.Result.retry()
        } else {
            // An empty map gives an empty list and also lands here, so there is nothing to retry.
            ListenableWorker.Result.success()
        }

        d_2.b.a("Worker ended with result: $result.")

        return result
    }
}
