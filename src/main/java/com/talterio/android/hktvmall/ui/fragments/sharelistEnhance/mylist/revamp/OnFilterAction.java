/*
 * Names the two filter actions, genre and sort, as a closed pair of single-instance types, so a
 * receiver can branch on which one arrived with instanceof or equals.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp;

public interface OnFilterAction {

    final class OnGenre implements OnFilterAction {
        public static final int STABLE = 0;
        /**
         * The private constructor leaves INSTANCE as the only OnGenre, so an equals that returns
         * true for any OnGenre and a fixed hashCode both agree with identity.
         */
        public static final OnGenre INSTANCE = new OnGenre();

        private OnGenre() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OnGenre)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -649806658;
        }

        @Override
        public String toString() {
            return "OnGenre";
        }
    }

    final class OnSort implements OnFilterAction {
        public static final int STABLE = 0;
        public static final OnSort INSTANCE = new OnSort();

        private OnSort() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OnSort)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return -713330941;
        }

        @Override
        public String toString() {
            return "OnSort";
        }
    }
}
