/*
 * Defines four Membership implementations, each a stateless singleton reached through its INSTANCE
 * field. Every constructor is private, so INSTANCE is the only object of its class and callers may
 * compare with either identity or equals. In each class equals accepts any object of that same
 * class, hashCode returns a fixed constant, and toString returns the simple class name, which
 * gives each singleton value-like behaviour.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.membership;

public interface Membership {

    public static final class Normal implements Membership {

        public static final int $stable = 0;

        public static final Normal INSTANCE = new Normal();

        private Normal() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // Any object of this class counts as equal; since the private constructor allows only
            // INSTANCE, this agrees with the identity check above.
            if ((obj instanceof Normal)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // A fixed hash stays consistent with equals because every equal object is the one
            // shared instance.
            return 1659084527;
        }

        @Override
        public String toString() {
            return "Normal";
        }
    }

    public static final class Vip implements Membership {

        public static final int $stable = 0;

        public static final Vip INSTANCE = new Vip();

        private Vip() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // As with Normal, an instanceof match can only be INSTANCE itself, so this branch
            // never widens equality beyond identity.
            if ((obj instanceof Vip)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return -1250467051;
        }

        @Override
        public String toString() {
            return "Vip";
        }
    }

    public static final class VipDiamond implements Membership {

        public static final int $stable = 0;

        public static final VipDiamond INSTANCE = new VipDiamond();

        private VipDiamond() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if ((obj instanceof VipDiamond)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Any fixed value works here; it only needs to stay the same for the lifetime of the
            // single instance.
            return -430267265;
        }

        @Override
        public String toString() {
            return "VipDiamond";
        }
    }

    public static final class VipGold implements Membership {

        public static final int $stable = 0;

        public static final VipGold INSTANCE = new VipGold();

        private VipGold() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if ((obj instanceof VipGold)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return -1772632811;
        }

        @Override
        public String toString() {
            return "VipGold";
        }
    }
}
