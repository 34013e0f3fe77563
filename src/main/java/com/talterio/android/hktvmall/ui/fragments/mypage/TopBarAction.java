/*
 * Base type for top bar actions. It holds only the back tap, which every top bar shares.
 * MyTopBarAction and OtherTopBarAction extend it with page-specific taps.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage;

public interface TopBarAction {

    final class OnBackClicked implements TopBarAction {
        public static final int $stable = 0;
        public static final OnBackClicked INSTANCE = new OnBackClicked();

        private OnBackClicked() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return o instanceof OnBackClicked;
            }
        }

        @Override
        public int hashCode() {
            return -1012212017;
        }

        @Override
        public String toString() {
            return "OnBackClicked";
        }
    }
}
