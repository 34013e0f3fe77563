/*
 * Stand-in for Algolia InstantSearch Insights for Android (com.algolia:instantsearch-insights-android),
 * which the registry doesn't serve: the objects an event is about.
 */
package com.algolia.instantsearch.insights

sealed class EventObjects {
    /** The records' objectIDs. */
    class IDs(val list: List<String>) : EventObjects() {
        constructor(vararg objectIDs: String) : this(objectIDs.toList())
    }
}
