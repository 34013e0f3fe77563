/*
 * Actions the search result UI can send. FetchGreenLabStore is a single stateless action, so all
 * instances compare equal and the shared INSTANCE is the one to pass.
 */
package com.talterio.android.hktvmall.ui.fragments.algoliasearch;

public interface AsrUiAction {

    /** Kotlin: data object FetchGreenLabStore */
    final class FetchGreenLabStore implements AsrUiAction {
        public static final int $stable = 0;
        public static final FetchGreenLabStore INSTANCE;
        /**
         * Private so that INSTANCE stays the only instance.
         */
        private FetchGreenLabStore() {}

        static {
            INSTANCE = new FetchGreenLabStore();
        }

        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof FetchGreenLabStore)) return false;
            return true;
        }
        public int hashCode() {
            return 1912796353;
        }
        public String toString() {
            return "FetchGreenLabStore";
        }
    }
}
