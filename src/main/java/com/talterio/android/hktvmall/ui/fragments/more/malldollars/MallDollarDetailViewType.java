/*
 * Defines three view kinds, Profile, QnA and Attr, as singletons with no data. Code that must tell
 * them apart can only compare their classes. Each class has a private constructor and one
 * INSTANCE, and its equals matches any object of that same class. The toString result is the class
 * name, and hashCode returns a fixed number for each kind.
 */
package com.talterio.android.hktvmall.ui.fragments.more.malldollars;

public interface MallDollarDetailViewType {
    /**
     * Profile is one of the three view kinds, and it holds no fields beyond its singleton.
     */
    final class Profile implements MallDollarDetailViewType {
        public static final Profile INSTANCE;
        public static final int $stable;
        private Profile() {
        }

        public String toString() {
            return "Profile";
        }

        public int hashCode() {
            return 1276012052;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                // Equality depends only on the class, so every Profile object equals INSTANCE.
                // null and the other kinds do not.
                return !(o instanceof Profile) ? false : true;
            }
        }

        static {
            Profile instance = new Profile();
            INSTANCE = instance;
            $stable = 0;
        }

    }

    /**
     * QnA follows the same singleton pattern as Profile.
     */
    final class QnA implements MallDollarDetailViewType {
        public static final QnA INSTANCE;
        public static final int $stable;
        private QnA() {
        }

        public String toString() {
            return "QnA";
        }

        public int hashCode() {
            return 790527919;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return !(o instanceof QnA) ? false : true;
            }
        }

        static {
            QnA instance = new QnA();
            INSTANCE = instance;
            $stable = 0;
        }

    }

    /**
     * Attr follows the same pattern. Its toString result, "Attr", is the class name as it stands.
     */
    final class Attr implements MallDollarDetailViewType {
        public static final Attr INSTANCE;
        public static final int $stable;
        private Attr() {
        }

        public String toString() {
            return "Attr";
        }

        public int hashCode() {
            return -1263907482;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else {
                return !(o instanceof Attr) ? false : true;
            }
        }

        static {
            // The static block creates INSTANCE once, at class initialization.
            Attr instance = new Attr();
            INSTANCE = instance;
            $stable = 0;
        }

    }
}
