/*
 * Top bar actions used only on My page: a QR code tap and a home tap. Each is a single shared
 * object. Because the interface extends TopBarAction, a handler typed to TopBarAction also
 * receives these alongside the common back action.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage;

public interface MyTopBarAction extends TopBarAction {

    final class OnQRCodeClicked implements MyTopBarAction {
        public static final int $stable = 0;
        public static final OnQRCodeClicked INSTANCE = new OnQRCodeClicked();

        private OnQRCodeClicked() {
        }

        /**
         * Any OnQRCodeClicked counts as equal. The private constructor leaves INSTANCE as the one
         * object this code makes, so this agrees with a == check.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return o instanceof OnQRCodeClicked;
            }
        }

        /**
         * A fixed hash keeps hashCode consistent with equals, since all equal objects return the
         * same value.
         */
        @Override
        public int hashCode() {
            return 1750071380;
        }

        @Override
        public String toString() {
            return "OnQRCodeClicked";
        }
    }

    final class OnHomeClicked implements MyTopBarAction {
        public static final int $stable = 0;
        public static final OnHomeClicked INSTANCE = new OnHomeClicked();

        private OnHomeClicked() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return o instanceof OnHomeClicked;
            }
        }

        @Override
        public int hashCode() {
            return -396425053;
        }

        @Override
        public String toString() {
            return "OnHomeClicked";
        }
    }
}
