/*
 * Actions for the shortcut entries: promotion, rebate, favour, order list and setting taps. Each
 * is a final class with a private constructor and one static INSTANCE, so callers pass and compare
 * these singletons. ShortcutAction does not extend TopBarAction, so shortcut taps and top bar taps
 * go to handlers of separate types. A handler must list all five classes to cover every shortcut.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage;

public interface ShortcutAction {
    final class OnPromotionClicked implements ShortcutAction {
        public static final int $stable = 0;
        public static final OnPromotionClicked INSTANCE = new OnPromotionClicked();

        private OnPromotionClicked() {
        }

        /**
         * Equality is by type alone, so comparing against INSTANCE with equals or == gives the
         * same result.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return o instanceof OnPromotionClicked;
            }
        }

        /**
         * A constant hash keeps equal objects hashing alike, which lets these singletons serve as
         * map keys or set members.
         */
        @Override
        public int hashCode() {
            return 135759629;
        }

        @Override
        public String toString() {
            // The bare class name is printed, with no package or identity hash, so the text is the
            // same on every run.
            return "OnPromotionClicked";
        }
    }

    /**
     * Follows the same singleton pattern as OnPromotionClicked: equality by type, a fixed hash and
     * the class name as text.
     */
    final class OnRebateClicked implements ShortcutAction {
        public static final int $stable = 0;
        public static final OnRebateClicked INSTANCE = new OnRebateClicked();

        private OnRebateClicked() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return o instanceof OnRebateClicked;
            }
        }

        @Override
        public int hashCode() {
            return -2032856421;
        }

        @Override
        public String toString() {
            return "OnRebateClicked";
        }
    }

    final class OnFavorClicked implements ShortcutAction {
        public static final int $stable = 0;
        public static final OnFavorClicked INSTANCE = new OnFavorClicked();

        private OnFavorClicked() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return o instanceof OnFavorClicked;
            }
        }

        @Override
        public int hashCode() {
            return 1622949266;
        }

        @Override
        public String toString() {
            return "OnFavorClicked";
        }
    }

    final class OnOrderListClicked implements ShortcutAction {
        public static final int $stable = 0;
        public static final OnOrderListClicked INSTANCE = new OnOrderListClicked();

        private OnOrderListClicked() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return o instanceof OnOrderListClicked;
            }
        }

        @Override
        public int hashCode() {
            return -1852336508;
        }

        @Override
        public String toString() {
            return "OnOrderListClicked";
        }
    }

    /**
     * Adding another shortcut means another class of this shape, plus a new branch in each handler
     * that checks these types.
     */
    final class OnSettingClicked implements ShortcutAction {
        public static final int $stable = 0;
        public static final OnSettingClicked INSTANCE = new OnSettingClicked();

        private OnSettingClicked() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return o instanceof OnSettingClicked;
            }
        }

        @Override
        public int hashCode() {
            return -1399040256;
        }

        @Override
        public String toString() {
            return "OnSettingClicked";
        }
    }
}
