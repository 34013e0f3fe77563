/*
 * Defines three filter choices, All, Entitled and Cashback, as singleton classes behind an
 * interface with no methods. Unlike the credit types, these carry no code string and are not
 * Serializable, so a choice is known only by its class, through equals or instanceof. Each equals
 * accepts only its own class, and each hashCode is a fixed number.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars;

public interface FilterType {
    /**
     * All is one of the three choices, and it has no value beyond its class.
     */
    final class All implements FilterType {
        public static final All INSTANCE;
        public static final int $stable;
        private All() {
        }

        public String toString() {
            return "All";
        }

        public int hashCode() {
            return -2010017250;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                // Matches any All object. It is false for null and for the other two filters.
                return !(o instanceof All) ? false : true;
            }
        }

        static {
            All instance = new All();
            INSTANCE = instance;
            $stable = 0;
        }

    }

    /**
     * This class is separate from CreditStatus.Entitled. The two are never equal, because each
     * equals checks its own class.
     */
    final class Entitled implements FilterType {
        public static final Entitled INSTANCE;
        public static final int $stable;
        private Entitled() {
        }

        public String toString() {
            return "Entitled";
        }

        public int hashCode() {
            return 1646330008;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return !(o instanceof Entitled) ? false : true;
            }
        }

        static {
            Entitled instance = new Entitled();
            INSTANCE = instance;
            $stable = 0;
        }

    }

    /**
     * The lower-case b in this name sets its toString result, "Cashback", apart from
     * CreditType.CashBack's "CashBack".
     */
    final class Cashback implements FilterType {
        public static final Cashback INSTANCE;
        public static final int $stable;
        private Cashback() {
        }

        public String toString() {
            return "Cashback";
        }

        public int hashCode() {
            return -522036163;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return !(o instanceof Cashback) ? false : true;
            }
        }

        static {
            // INSTANCE is fixed as soon as the class is first initialized.
            Cashback instance = new Cashback();
            INSTANCE = instance;
            $stable = 0;
        }

    }
}
