/*
 * Values of this type come from seven final classes, each with a private constructor and one
 * shared INSTANCE: Normal, Notifiable, StoreClosed, SoldOut, SpecialAddToCart, InStorePickUp and
 * DisplayStore. Each class matches equals by type, returns a constant hashCode and gives its own
 * name from toString, so a value compares, hashes and prints the same whichever reference holds
 * it.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp;

public interface RevampSkuType {

    final class Normal implements RevampSkuType {
        public static final int STABLE = 0;
        /**
         * Use Normal.INSTANCE; no other Normal can be built, since the constructor below is
         * private.
         */
        public static final Normal INSTANCE = new Normal();

        private Normal() {
        }

        @Override
        public boolean equals(Object o) {
            // The identity check answers the usual case, INSTANCE compared with itself, before the
            // type test runs.
            if (this == o) {
                return true;
            }
            // Any object that is not a Normal, including null, is unequal, because instanceof is
            // false for null.
            if (!(o instanceof Normal)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed value keeps hashCode consistent with equals, which treats every Normal as
            // equal.
            return -1911396390;
        }

        @Override
        public String toString() {
            // toString gives the bare class name, which is what logs and debug output show for
            // this value.
            return "Normal";
        }
    }

    final class Notifiable implements RevampSkuType {
        /**
         * STABLE is zero in every variant of this type.
         */
        public static final int STABLE = 0;
        public static final Notifiable INSTANCE = new Notifiable();

        private Notifiable() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Since Notifiable is final, instanceof here matches Notifiable and no subclass.
            if (!(o instanceof Notifiable)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Each variant returns its own constant, and all seven differ, so the values get
            // distinct hash codes rather than colliding.
            return -247733882;
        }

        @Override
        public String toString() {
            return "Notifiable";
        }
    }

    final class StoreClosed implements RevampSkuType {
        public static final int STABLE = 0;
        public static final StoreClosed INSTANCE = new StoreClosed();

        private StoreClosed() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof StoreClosed)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 815664794;
        }

        @Override
        public String toString() {
            return "StoreClosed";
        }
    }

    final class SoldOut implements RevampSkuType {
        public static final int STABLE = 0;
        public static final SoldOut INSTANCE = new SoldOut();

        private SoldOut() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SoldOut)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1012979015;
        }

        @Override
        public String toString() {
            return "SoldOut";
        }
    }

    /**
     * A new variant has to follow the same pattern (private constructor, INSTANCE, equals,
     * hashCode and toString) to compare and print like the others.
     */
    final class SpecialAddToCart implements RevampSkuType {
        public static final int STABLE = 0;
        public static final SpecialAddToCart INSTANCE = new SpecialAddToCart();

        private SpecialAddToCart() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof SpecialAddToCart)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -971086154;
        }

        @Override
        public String toString() {
            return "SpecialAddToCart";
        }
    }

    final class InStorePickUp implements RevampSkuType {
        public static final int STABLE = 0;
        public static final InStorePickUp INSTANCE = new InStorePickUp();

        private InStorePickUp() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof InStorePickUp)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -689959387;
        }

        @Override
        public String toString() {
            return "InStorePickUp";
        }
    }

    /**
     * DisplayStore is the last variant, so a branch over all values of RevampSkuType has to cover
     * it along with the other six.
     */
    final class DisplayStore implements RevampSkuType {
        public static final int STABLE = 0;
        public static final DisplayStore INSTANCE = new DisplayStore();

        private DisplayStore() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DisplayStore)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -783515150;
        }

        @Override
        public String toString() {
            return "DisplayStore";
        }
    }
}
