/*
 * Defines the image viewing screen's actions; the only one declared is NavigateBack, a singleton
 * whose equality depends on its class alone.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.gallery;

public interface ViewImageAction {

    public static final class NavigateBack implements ViewImageAction {
        public static final int $stable = 0;
        /**
         * Single instance set in the static block; test against it or by type, since equals
         * accepts any NavigateBack.
         */
        public static final NavigateBack INSTANCE;

        static {
            NavigateBack navigateBack = new NavigateBack();
            INSTANCE = navigateBack;
        }

        private NavigateBack() {
            super();
        }

        public boolean equals(Object object) {
            if (this == object) return true;
            if (!(object instanceof NavigateBack)) return false;
            return true;
        }

        public int hashCode() {
            return 109131419;
        }

        public String toString() {
            return "NavigateBack";
        }
    }
}
