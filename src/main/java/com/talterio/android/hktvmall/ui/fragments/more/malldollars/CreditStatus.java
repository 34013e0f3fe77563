/*
 * Defines the statuses a credit can have as four final classes behind one interface. Each class
 * has a private constructor, a single INSTANCE created in its static initializer, a constant
 * hashCode and an equals that accepts any object of the same class. getValue returns the status
 * code and toString returns the class name. The two match for every status except NoValue, whose
 * code is empty.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars;

/**
 * Closed set of credit states, each a single shared instance or an equal copy read back from saved
 * state, so they are compared with equals (Kotlin's ==).
 */
public interface CreditStatus extends java.io.Serializable {
    /**
     * Returns the code string of the status. Use toString when the class name is wanted instead,
     * because the two differ for NoValue.
     */
    String getValue();

    final class Availabled implements CreditStatus {
        /**
         * For this class the code and the toString result are the same text.
         */
        private final String value = "Availabled";

        public static final Availabled INSTANCE;
        /**
         * Set to 0 in the static block and never changed, since it is final.
         */
        public static final int $stable;
        /**
         * Being private, the constructor stops other code from making new instances. Only INSTANCE
         * and deserialized copies exist, which is why equals checks the class and not identity.
         */
        private Availabled() {
        }

        public String getValue() {
            return this.value;
        }

        public String toString() {
            return "Availabled";
        }

        /**
         * A fixed hash is enough because equals matches on type alone.
         */
        public int hashCode() {
            return 1589249733;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                // Any Availabled instance is equal: INSTANCE, or a copy read back from saved state.
                return !(o instanceof Availabled) ? false : true;
            }
        }

        static {
            // Runs once, when the class is first initialized, so INSTANCE is never null once the
            // class is used.
            Availabled instance = new Availabled();
            INSTANCE = instance;
            $stable = 0;
        }

    }

    final class Invalid implements CreditStatus {
        private final String value = "Invalid";

        public static final Invalid INSTANCE;
        public static final int $stable;
        private Invalid() {
        }

        public String getValue() {
            return this.value;
        }

        public String toString() {
            return "Invalid";
        }

        /**
         * Returns a constant for the same reason as in Availabled, so equal objects always get
         * equal hashes.
         */
        public int hashCode() {
            return -2091006419;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                // instanceof is false for null, so equals(null) returns false and never throws.
                return !(o instanceof Invalid) ? false : true;
            }
        }

        static {
            Invalid instance = new Invalid();
            INSTANCE = instance;
            $stable = 0;
        }

    }

    final class Entitled implements CreditStatus {
        /**
         * The code is the same text as the toString result, "Entitled".
         */
        private final String value = "Entitled";

        public static final Entitled INSTANCE;
        public static final int $stable;
        private Entitled() {
        }

        public String getValue() {
            return this.value;
        }

        public String toString() {
            return "Entitled";
        }

        public int hashCode() {
            return 1172374911;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return !(o instanceof Entitled) ? false : true;
            }
        }

        static {
            // Creates the only instance built through the constructor inside this class.
            Entitled instance = new Entitled();
            INSTANCE = instance;
            $stable = 0;
        }

    }

    final class NoValue implements CreditStatus {
        /**
         * NoValue is the only status whose code is empty while its toString returns "NoValue".
         * Callers therefore cannot tell it apart by reading getValue as a name.
         */
        private final String value = "";

        public static final NoValue INSTANCE;
        public static final int $stable;
        private NoValue() {
        }

        public String getValue() {
            return this.value;
        }

        public String toString() {
            // Returns the class name and not the empty code, so logs still show which status this
            // is.
            return "NoValue";
        }

        public int hashCode() {
            return -1949378458;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return !(o instanceof NoValue) ? false : true;
            }
        }

        static {
            NoValue instance = new NoValue();
            INSTANCE = instance;
            $stable = 0;
        }

    }
}
