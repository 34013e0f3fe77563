/*
 * Models the three actions the wish-list hotel list screen can raise: opening the date picker,
 * opening the pax picker and running a search. Each action is a stateless singleton reached
 * through INSTANCE, with a private constructor so no other instance is created. Equality is by
 * type alone, hashCode is a fixed constant per class, and toString returns the action's simple
 * name, so callers can compare or switch on actions by identity or by type.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.wishlist;

public interface HotelWishListHotelListScreenUiAction {

    final class OpenDatePicker implements HotelWishListHotelListScreenUiAction {
        public static final int $stable = 0;
        public static final OpenDatePicker INSTANCE = new OpenDatePicker();

        private OpenDatePicker() {

        }

        @Override
        public String toString() {
            return "OpenDatePicker";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Any object of this class counts as equal, which agrees with the constant hashCode
            // below.
            if (!(o instanceof OpenDatePicker)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return -315506815;
        }
    }

    final class OpenPaxPicker implements HotelWishListHotelListScreenUiAction {
        public static final int $stable = 0;
        public static final OpenPaxPicker INSTANCE = new OpenPaxPicker();

        private OpenPaxPicker() {

        }

        @Override
        public String toString() {
            return "OpenPaxPicker";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // As with the other actions, equality depends only on the class, not on any field.
            if (!(o instanceof OpenPaxPicker)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return -1686590000;
        }
    }

    final class Search implements HotelWishListHotelListScreenUiAction {
        public static final int $stable = 0;
        public static final Search INSTANCE = new Search();

        private Search() {

        }

        @Override
        public String toString() {
            return "Search";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Same type-only equality; only INSTANCE exists because the constructor is private.
            if (!(o instanceof Search)) return false;

            return true;
        }

        @Override
        public int hashCode() {
            return 725678179;
        }
    }
}
