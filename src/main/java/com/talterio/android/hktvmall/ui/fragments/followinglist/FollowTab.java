package com.talterio.android.hktvmall.ui.fragments.followinglist;

/**
 * Closed set of tab values; each variant is a stateless singleton reached through INSTANCE, so
 * callers compare by type rather than by fields.
 */
public interface FollowTab {
    final class Following implements FollowTab {
        public static final int $stable = 0;
        public static final FollowTab.Following INSTANCE = new FollowTab.Following();

        /**
         * Private constructor keeps INSTANCE the only value made inside this class.
         */
        private Following() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Any Following equals any other, matching the constant hash code below.
            if (!(o instanceof FollowTab.Following)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Constant hash is consistent with equals since all Following values are equal.
            return 1559525565;
        }

        @Override
        public String toString() {
            return "Following";
        }
    }

    final class Followers implements FollowTab {
        public static final int $stable = 0;
        public static final FollowTab.Followers INSTANCE = new FollowTab.Followers();

        /**
         * Same singleton pattern as Following; only INSTANCE is created here.
         */
        private Followers() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof FollowTab.Followers)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return 1559521857;
        }

        @Override
        public String toString() {
            return "Followers";
        }
    }
}
