package com.solnobex.android.groupchat.ui.chat.chatroom

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * One-shot events of the chatroom view models: each value set or posted is handed to each observer
 * once, so an observer added later (for example after a configuration change) does not get the
 * last event again.
 */
class LiveEvent<T> : MutableLiveData<T>() {

    /**
     * Keeps each caller's observer with its wrapper, so removeObserver accepts either one.
     */
    private val wrappers = LinkedHashMap<Observer<in T>, PendingObserver<in T>>()

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        val wrapper = PendingObserver(observer)
        wrappers[observer] = wrapper
        super.observe(owner, wrapper)
    }

    @MainThread
    override fun observeForever(observer: Observer<in T>) {
        val wrapper = PendingObserver(observer)
        wrappers[observer] = wrapper
        super.observeForever(wrapper)
    }

    @MainThread
    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        if (wrapper != null) {
            super.removeObserver(wrapper)
            return
        }
        // Given a wrapper itself: its map entry is dropped as well.
        if (observer is PendingObserver<*>) {
            wrappers.entries.removeAll { it.value === observer }
        }
        super.removeObserver(observer)
    }

    @MainThread
    override fun setValue(value: T) {
        // Only wrappers registered now are armed; an observer added after this never gets this
        // value. postValue also ends here, on the main thread.
        wrappers.values.forEach { it.pending = true }
        super.setValue(value)
    }

    class PendingObserver<T>(private val observer: Observer<T>) : Observer<T> {
        var pending = false

        override fun onChanged(value: T) {
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }
}
