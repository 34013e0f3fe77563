/*
 * Stand-in for mutableStateSetOf of Compose runtime 1.8 (androidx.compose.runtime), which the
 * runtime on the pom (1.7.8) doesn't have. The set keeps its elements as the keys of a snapshot
 * state map, so reads in a composition are observed and adding or removing recomposes.
 */
package androidx.compose.runtime

import androidx.compose.runtime.snapshots.SnapshotStateMap

fun <T> mutableStateSetOf(vararg elements: T): MutableSet<T> = SnapshotBackedStateSet<T>().apply { addAll(elements) }

private class SnapshotBackedStateSet<T> : AbstractMutableSet<T>() {
    private val map: SnapshotStateMap<T, Unit> = mutableStateMapOf()

    override val size: Int
        get() = map.size

    override fun contains(element: T): Boolean = map.containsKey(element)

    override fun add(element: T): Boolean = map.put(element, Unit) == null

    override fun remove(element: T): Boolean = map.remove(element) != null

    override fun clear() = map.clear()

    override fun iterator(): MutableIterator<T> = map.keys.iterator()
}
