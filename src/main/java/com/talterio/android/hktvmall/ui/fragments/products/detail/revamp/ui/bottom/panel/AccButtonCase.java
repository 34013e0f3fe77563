/*
 * A closed set of two cases for an accumulator button, Plus and Minus. Each case has a private
 * constructor and is used through its single INSTANCE. Equality is by type alone, each case
 * returns a fixed hash code, and toString gives the case name, so the cases can be compared and
 * matched safely.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.bottom.panel;

public sealed interface AccButtonCase {
    /** Show plus button */
    public static final class Plus implements AccButtonCase {
        public static final int $stable = 0;
        public static final Plus INSTANCE = new Plus();

        private Plus() {}

        @Override
        public boolean equals(Object o) {
            // Any Plus equals any other Plus; with the private constructor, INSTANCE is the only
            // one.
            if (this == o) return true;
            if (!(o instanceof Plus)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed value, so it agrees with the type-only equals.
            return 268396647;
        }

        @Override
        public String toString() {
            return "Plus";
        }
    }
    /** Show minus button */
    public static final class Minus implements AccButtonCase {
        public static final int $stable = 0;
        public static final Minus INSTANCE = new Minus();

        private Minus() {}

        @Override
        public boolean equals(Object o) {
            // Any Minus equals any other Minus; with the private constructor, INSTANCE is the only
            // one.
            if (this == o) return true;
            if (!(o instanceof Minus)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -272505021;
        }

        @Override
        public String toString() {
            return "Minus";
        }
    }
}
