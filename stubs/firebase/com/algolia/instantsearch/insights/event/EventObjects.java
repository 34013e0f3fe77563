/*
 * Stand-in for Algolia InstantSearch Insights (com.algolia:instantsearch-insights-android, not served by the
 * registry): the objects an event is about.
 */
package com.algolia.instantsearch.insights.event;

import java.util.List;

public abstract class EventObjects {

    private EventObjects() {
    }

    /** The objects by their objectIDs. */
    public static final class IDs extends EventObjects {
        private final List<String> objectIDs;

        public IDs(List<String> objectIDs) {
            this.objectIDs = objectIDs;
        }

        public List<String> getObjectIDs() {
            return objectIDs;
        }
    }
}
