/*
 * Page types for the "other" page: All and Video. Each is a singleton with a private constructor
 * and a static INSTANCE. Equality is by type and the hash is fixed, so either value works as a map
 * key or in a when-style type check.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.compose.common;

public interface OtherPageType {
    final class All implements OtherPageType {
        public static final int $stable = 0;
        public static final All INSTANCE = new All();

        private All() {
        }

        /**
         * Any All equals any other All. With only INSTANCE made, this matches identity.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return o instanceof All;
            }
        }

        @Override
        public int hashCode() {
            return -1742973907;
        }

        @Override
        public String toString() {
            return "All";
        }
    }

    final class Video implements OtherPageType {
        public static final int $stable = 0;
        public static final Video INSTANCE = new Video();

        private Video() {
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return o instanceof Video;
            }
        }

        @Override
        public int hashCode() {
            return 58620935;
        }

        @Override
        public String toString() {
            return "Video";
        }
    }
}
