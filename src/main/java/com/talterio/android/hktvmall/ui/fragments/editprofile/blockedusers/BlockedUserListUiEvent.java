/*
 * Five data-free event markers for the blocked user list: InitialFailed, BlockUserFailed,
 * BlockedUser, UnblockUserFailed and UnblockedUser. Each is a final class with a private
 * constructor and one shared INSTANCE, so callers tell events apart by type alone. Any two objects
 * of the same event class compare equal, and each hashCode is a fixed constant, which keeps
 * hashing consistent with that equality.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.blockedusers;

public interface BlockedUserListUiEvent {
    final class InitialFailed implements BlockedUserListUiEvent {
        public static final int $stable = 0;
        public static final InitialFailed INSTANCE = new InitialFailed();

        private InitialFailed() {
        }

        /**
         * Null fails the instanceof check, so equals(null) returns false and does not throw.
         */
        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof InitialFailed;
        }

        @Override
        public int hashCode() {
            // Any constant would satisfy the equals contract here; distinct values just keep the
            // event classes apart in hashed collections.
            return -1090590660;
        }

        @Override
        public String toString() {
            // Returns only the class's simple name because the event carries no fields to print.
            return "InitialFailed";
        }
    }

    final class BlockUserFailed implements BlockedUserListUiEvent {
        public static final int $stable = 0;
        public static final BlockUserFailed INSTANCE = new BlockUserFailed();

        private BlockUserFailed() {
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof BlockUserFailed;
        }

        @Override
        public int hashCode() {
            return 1977832752;
        }

        @Override
        public String toString() {
            return "BlockUserFailed";
        }
    }
    /**
     * This BlockedUser is the event singleton with no fields; it is unrelated to the five-argument
     * BlockedUser that the mock generator in this package builds.
     */
    final class BlockedUser implements BlockedUserListUiEvent {
        public static final int $stable = 0;
        public static final BlockedUser INSTANCE = new BlockedUser();

        private BlockedUser() {
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof BlockedUser;
        }

        @Override
        public int hashCode() {
            return -296474062;
        }

        @Override
        public String toString() {
            return "BlockedUser";
        }
    }

    final class UnblockUserFailed implements BlockedUserListUiEvent {
        public static final int $stable = 0;
        public static final UnblockUserFailed INSTANCE = new UnblockUserFailed();

        private UnblockUserFailed() {
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof UnblockUserFailed;
        }

        @Override
        public int hashCode() {
            return 1414551223;
        }

        @Override
        public String toString() {
            return "UnblockUserFailed";
        }
    }

    final class UnblockedUser implements BlockedUserListUiEvent {
        public static final int $stable = 0;
        public static final UnblockedUser INSTANCE = new UnblockedUser();

        private UnblockedUser() {
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof UnblockedUser;
        }

        @Override
        public int hashCode() {
            return -2112551111;
        }

        @Override
        public String toString() {
            return "UnblockedUser";
        }
    }
}
