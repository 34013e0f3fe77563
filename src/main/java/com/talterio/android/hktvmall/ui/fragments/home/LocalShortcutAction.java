/*
 * Defines four click actions for local shortcuts. Each is a stateless singleton with a private
 * constructor, so callers use its INSTANCE. equals compares only the class. hashCode returns a
 * fixed number for each type, so equal values always hash alike. toString returns the type name,
 * which helps when logging or comparing actions.
 */
package com.talterio.android.hktvmall.ui.fragments.home;

// ── Actions ───────────────────────────────────────────────────────────────────

public interface LocalShortcutAction {
    final class EcoMartClick implements LocalShortcutAction {
        public static final int $stable = 0;
        public static final LocalShortcutAction.EcoMartClick INSTANCE = new LocalShortcutAction.EcoMartClick();

        /**
         * Private constructor, so INSTANCE is the only object of this type.
         */
        private EcoMartClick() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // instanceof also fails for null, so equals(null) returns false and never throws.
            if (!(o instanceof LocalShortcutAction.EcoMartClick)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Constant hash; it never changes, because the type holds no fields.
            return 621766732;
        }

        @Override
        public String toString() {
            return "EcoMartClick";
        }
    }

    final class WetMarketClick implements LocalShortcutAction {
        public static final int $stable = 0;
        public static final LocalShortcutAction.WetMarketClick INSTANCE = new LocalShortcutAction.WetMarketClick();

        /**
         * Same singleton pattern as EcoMartClick; only INSTANCE exists.
         */
        private WetMarketClick() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // A check on the type alone is enough, because WetMarketClick carries no data to
            // compare.
            if (!(o instanceof LocalShortcutAction.WetMarketClick)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1865001265;
        }

        @Override
        public String toString() {
            return "WetMarketClick";
        }
    }

    final class LittleMallClick implements LocalShortcutAction {
        public static final int $stable = 0;
        public static final LocalShortcutAction.LittleMallClick INSTANCE = new LocalShortcutAction.LittleMallClick();

        /**
         * Private constructor, as in the other actions, so only INSTANCE exists.
         */
        private LittleMallClick() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LocalShortcutAction.LittleMallClick)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A negative constant is still a valid hash; only its match with equals matters.
            return -398916333;
        }

        @Override
        public String toString() {
            return "LittleMallClick";
        }
    }

    final class KocClick implements LocalShortcutAction {
        public static final int $stable = 0;
        public static final LocalShortcutAction.KocClick INSTANCE = new LocalShortcutAction.KocClick();

        /**
         * Private constructor, so KocClick.INSTANCE is the only object of this type.
         */
        private KocClick() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LocalShortcutAction.KocClick)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Fixed hash that matches the class-only equals above.
            return 1394688852;
        }

        @Override
        public String toString() {
            return "KocClick";
        }
    }
}
