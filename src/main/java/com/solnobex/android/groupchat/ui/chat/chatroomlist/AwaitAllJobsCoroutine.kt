/*
 * Suspends until two fixed deferred jobs and a third held in an atomic reference have all
 * completed, then returns true.
 */
package com.solnobex.android.groupchat.ui.chat.chatroomlist

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll

internal class AwaitAllJobsCoroutine(private val jobA: Deferred<*>, private val jobB: Deferred<*>, private val jobRef: AtomicReference<Deferred<*>?>) : suspend (CoroutineScope) -> Boolean {


    override suspend operator fun invoke(scope: CoroutineScope): Boolean {
        // Wait for all three jobs to complete
        val task = listOf(jobA, jobB, jobRef.get() as Deferred<*>)
        task.awaitAll()
        return true
    }
}
