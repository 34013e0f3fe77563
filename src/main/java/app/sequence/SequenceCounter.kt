/*
 * Produces the next sequence number for a key: it reads the key's last stored number, derives the
 * next number from it and the caller's value, and writes that number back before returning it.
 */
package app.sequence

import model.SequenceKey
import numbers.atLeast
import store.SequenceStore
import store.StoreFactory

class SequenceCounter : SequenceGenerator {

    private val store: SequenceStore = StoreFactory.create(Long.MIN_VALUE, Long.MIN_VALUE)

    override fun nextSequence(type: SequenceKey, value: Long): Long {
        var stored = store.read(type)

        return computeNext(stored, value).also {
            stored = it
            store.write(type, stored)
        }
    }

    // Long.MIN_VALUE marks a type that has no sequence yet
    private fun computeNext(stored: Long, value: Long): Long =
        when (stored) {
            // When the stored value is the marker, the caller's value is returned unchanged, so a
            // first call with 7 yields 7.
            Long.MIN_VALUE -> value
            else -> atLeast(value, stored + 1)
        }

}
