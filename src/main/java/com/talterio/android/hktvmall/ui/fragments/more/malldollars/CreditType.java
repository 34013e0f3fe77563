/*
 * Defines five credit types as final classes behind one Serializable interface. Each class has a
 * private constructor, one INSTANCE made in a static initializer, a constant hashCode, and an
 * equals that matches any object of the same class. Because equality depends only on the class,
 * comparing a restored value with INSTANCE through equals works even when the two objects are
 * different.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars;

/**
 * Credit categories as singletons, equal by type to copies read back from saved state; getValue
 * gives the upper-case code, toString the readable name.
 */
public interface CreditType extends java.io.Serializable {
    /**
     * Returns the type's code. For every type except None, the code is the toString result in
     * upper case, for example MallLevel gives "MALLLEVEL".
     */
    String getValue();

    final class None implements CreditType {
        /**
         * None is the only type with an empty code, so it has no upper-case form of its name.
         */
        private final String value = "";

        public static final None INSTANCE;
        public static final int $stable;
        /**
         * The private constructor leaves INSTANCE as the only object that code outside
         * deserialization can get.
         */
        private None() {
        }

        public String getValue() {
            return this.value;
        }

        public String toString() {
            return "None";
        }

        public int hashCode() {
            // Constant hash, which is consistent with an equals that checks the type only.
            return -1665751046;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                // Objects of the other four types fail instanceof here, so two different credit
                // types are never equal.
                return !(o instanceof None) ? false : true;
            }
        }

        static {
            None instance = new None();
            INSTANCE = instance;
            $stable = 0;
        }

    }

    final class LoyaltyLevel implements CreditType {
        /**
         * "LoyaltyLevel" in upper case gives this code, "LOYALTYLEVEL".
         */
        private final String value = "LOYALTYLEVEL";

        public static final LoyaltyLevel INSTANCE;
        public static final int $stable;
        private LoyaltyLevel() {
        }

        public String getValue() {
            return this.value;
        }

        public String toString() {
            return "LoyaltyLevel";
        }

        public int hashCode() {
            return -1294878304;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return !(o instanceof LoyaltyLevel) ? false : true;
            }
        }

        static {
            LoyaltyLevel instance = new LoyaltyLevel();
            INSTANCE = instance;
            $stable = 0;
        }

    }

    final class Deducted implements CreditType {
        /**
         * This code, "DEDUCTED", is the upper-case form of the toString result "Deducted".
         */
        private final String value = "DEDUCTED";

        public static final Deducted INSTANCE;
        public static final int $stable;
        private Deducted() {
        }

        public String getValue() {
            return this.value;
        }

        public String toString() {
            return "Deducted";
        }

        public int hashCode() {
            return 1627638884;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return !(o instanceof Deducted) ? false : true;
            }
        }

        static {
            Deducted instance = new Deducted();
            INSTANCE = instance;
            $stable = 0;
        }

    }

    final class MallLevel implements CreditType {
        /**
         * This code, "MALLLEVEL", drops no characters from "MallLevel"; only the case changes.
         */
        private final String value = "MALLLEVEL";

        public static final MallLevel INSTANCE;
        public static final int $stable;
        private MallLevel() {
        }

        public String getValue() {
            return this.value;
        }

        public String toString() {
            return "MallLevel";
        }

        public int hashCode() {
            return -320568754;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return !(o instanceof MallLevel) ? false : true;
            }
        }

        static {
            MallLevel instance = new MallLevel();
            INSTANCE = instance;
            $stable = 0;
        }

    }

    final class CashBack implements CreditType {
        /**
         * This code, "CASHBACK", is the upper-case form of "CashBack". CreditType.CashBack and
         * FilterType.Cashback still never equal each other.
         */
        private final String value = "CASHBACK";

        public static final CashBack INSTANCE;
        public static final int $stable;
        private CashBack() {
        }

        public String getValue() {
            return this.value;
        }

        public String toString() {
            return "CashBack";
        }

        public int hashCode() {
            return 1046211196;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return !(o instanceof CashBack) ? false : true;
            }
        }

        static {
            // The static block creates this class's only constructed instance.
            CashBack instance = new CashBack();
            INSTANCE = instance;
            $stable = 0;
        }

    }
}
