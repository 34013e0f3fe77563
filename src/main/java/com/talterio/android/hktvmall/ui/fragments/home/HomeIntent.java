/*
 * Declares the intents the home screen accepts, here only Load. Load is a singleton whose equals
 * checks only the type, so every Load compares equal to INSTANCE.
 */
package com.talterio.android.hktvmall.ui.fragments.home;

public interface HomeIntent {
    final class Load implements HomeIntent {
        public static final int $stable = 0;
        public static final HomeIntent.Load INSTANCE = new HomeIntent.Load();

        private Load() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof HomeIntent.Load)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed hash fits equals, because all Load objects are equal.
            return 1109980661;
        }

        @Override
        public String toString() {
            return "Load";
        }
    }
}
