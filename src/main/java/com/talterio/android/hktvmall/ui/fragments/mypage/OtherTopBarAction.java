/*
 * Top bar actions for pages other than My page, holding only the "more" tap. It extends
 * TopBarAction, so the shared back action flows through the same handler type.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage;

public interface OtherTopBarAction extends TopBarAction {

    final class OnMoreClicked implements OtherTopBarAction {
        public static final int $stable = 0;
        public static final OnMoreClicked INSTANCE = new OnMoreClicked();

        private OnMoreClicked() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return o instanceof OnMoreClicked;
            }
        }

        @Override
        public int hashCode() {
            return 1525688961;
        }

        @Override
        public String toString() {
            return "OnMoreClicked";
        }
    }
}
