/*
 * Defines the fixed set of actions the cart page can send: get cart, recover cart, recover cart as
 * a custom list, and refresh. Each action is a final class with a private constructor and one
 * shared INSTANCE, so callers pass the singleton rather than creating objects. Each class's equals
 * accepts any instance of that same class, its hashCode is a fixed constant, and its toString
 * returns the action's name. Together these make the actions behave as values in logs, maps and
 * comparisons. Code that handles actions can branch on the instance type.
 */
package com.talterio.android.hktvmall.ui.viewmodel.cart;

public interface CartPageUiAction {
    /**
     * The private constructor means INSTANCE is the only object, so identity checks and equals
     * agree.
     */
    final class GetCart implements CartPageUiAction {
        public static final int $stable = 0;
        public static final GetCart INSTANCE = new GetCart();
        private GetCart() {}
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            return o instanceof GetCart;
        }
        @Override
        public int hashCode() {
            // A constant hash keeps hashCode consistent with equals, because every instance of
            // this class compares equal.
            return 1160553541;
        }
        @Override
        public String toString() {
            return "GetCart";
        }
    }

    final class RecoverCart implements CartPageUiAction {
        public static final int $stable = 0;
        public static final RecoverCart INSTANCE = new RecoverCart();
        private RecoverCart() {}
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            return o instanceof RecoverCart;
        }
        @Override
        public int hashCode() {
            return -2101699629;
        }
        @Override
        public String toString() {
            return "RecoverCart";
        }
    }

    /**
     * Separate action from RecoverCart; the two never compare equal, because each equals only
     * accepts its own class.
     */
    final class RecoverCartAsCustomList implements CartPageUiAction {
        public static final int $stable = 0;
        public static final RecoverCartAsCustomList INSTANCE = new RecoverCartAsCustomList();
        private RecoverCartAsCustomList() {}
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            return o instanceof RecoverCartAsCustomList;
        }
        @Override
        public int hashCode() {
            return 369569012;
        }
        @Override
        public String toString() {
            return "RecoverCartAsCustomList";
        }
    }


    final class Refresh implements CartPageUiAction{
        public static final int $stable = 0;
        public static final Refresh INSTANCE = new Refresh();
        private Refresh() {}
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            return o instanceof Refresh;
        }
        @Override
        public int hashCode() {
            return -1973333110;
        }
        @Override
        public String toString() {
            return "Refresh";
        }
    }
}
