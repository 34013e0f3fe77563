/*
 * Two post detail page events, each a singleton reached through INSTANCE behind a private
 * constructor. Neither class holds state, so callers can tell events apart by type alone. Because
 * equals, hashCode and toString are fixed per class, every reference to an event acts as the same
 * value.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.mypage;

public interface PostDetailPageUiEvent {
    final class ShowFollowUserSnackBar implements PostDetailPageUiEvent {
        public static final ShowFollowUserSnackBar INSTANCE = new ShowFollowUserSnackBar();

        private ShowFollowUserSnackBar() {}

        @Override
        public boolean equals(Object other) {
            // Any ShowFollowUserSnackBar counts as equal because the class has no fields. Only
            // INSTANCE can exist, since the constructor is private.
            if (this == other) {
                return true;
            }
            if (!(other instanceof ShowFollowUserSnackBar)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // A constant hash stays consistent with equals, which matches every instance of this
            // class.
            return -157419959;
        }

        @Override
        public String toString() {
            return "ShowFollowUserSnackBar";
        }
    }

    final class ShowPostReportedSnackBar implements PostDetailPageUiEvent {
        public static final ShowPostReportedSnackBar INSTANCE = new ShowPostReportedSnackBar();

        private ShowPostReportedSnackBar() {}

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ShowPostReportedSnackBar)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1788971968;
        }

        @Override
        public String toString() {
            return "ShowPostReportedSnackBar";
        }
    }
}
