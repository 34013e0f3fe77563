package com.solnobex.android.groupchat.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * One channel per event class (connect state, MQTT messages, deleted messages). Senders post from
 * any thread; observers get the events sent while they observe, on the main thread, until their
 * lifecycle owner is destroyed.
 */
class EventBus private constructor() {

    private val channels = ConcurrentHashMap<Class<*>, EventChannel<*>>()

    /**
     * ConcurrentMap's getOrPut keeps the first channel stored, so callers racing on a new type
     * share one channel.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getEventChannel(type: Class<T>): EventChannel<T> =
        channels.getOrPut(type) { EventChannel<T>() } as EventChannel<T>

    class EventChannel<T : Any> {
        // No replay: events sent before observe are not delivered. With 64 events waiting for a
        // slow collector, emit suspends rather than dropping.
        private val events = MutableSharedFlow<T>(extraBufferCapacity = 64)

        suspend fun send(event: T) = events.emit(event)

        suspend fun post(event: T) = events.emit(event)

        fun observe(owner: LifecycleOwner, onEvent: (T) -> Unit) {
            // Each observe call adds a collector, so observing twice delivers each event twice.
            // Delivery goes on while the owner is stopped.
            owner.lifecycleScope.launch {
                events.collect { onEvent(it) }
            }
        }
    }

    companion object {
        @get:JvmName("instance")
        val instance: EventBus by lazy { EventBus() }

        @JvmStatic
        fun getInstance(): EventBus = instance
    }
}
