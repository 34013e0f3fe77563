/*
 * Lists the screens that the edit profile details page can move to, each as a data-free singleton
 * implementing NavigationTarget. Every target has a private constructor and a single INSTANCE, so
 * code passes INSTANCE around and compares targets with equals or instanceof. equals accepts any
 * object of the same class and rejects null, hashCode returns a per-class constant so equal
 * objects hash alike, and toString gives the bare class name. A new target needs the same pattern,
 * with its own class in the instanceof check and its own name string.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details;

public interface NavigationTarget {
    final class EditNamePage implements NavigationTarget {
        public static final int $stable = 0;
        public static final EditNamePage INSTANCE = new EditNamePage();

        private EditNamePage() {
        }

        @Override
        public boolean equals(Object o) {
            // this == o settles the usual case of comparing INSTANCE with itself; the instanceof
            // branch covers any other object of the class.
            return this == o || o instanceof EditNamePage;
        }

        @Override
        public int hashCode() {
            // A fixed constant rather than an identity hash, so the value is the same on every run
            // and matches equals, which ignores identity.
            return 672851687;
        }

        @Override
        public String toString() {
            return "EditNamePage";
        }
    }

    /**
     * Separate from EditNamePage; each equals checks only its own class, so the two never compare
     * equal.
     */
    final class EditUserNamePage implements NavigationTarget {
        public static final int $stable = 0;
        public static final EditUserNamePage INSTANCE = new EditUserNamePage();

        private EditUserNamePage() {
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof EditUserNamePage;
        }

        @Override
        public int hashCode() {
            return 246275410;
        }

        @Override
        public String toString() {
            return "EditUserNamePage";
        }
    }

    /**
     * Carries no arguments like every target here, so anything the next screen needs must be
     * supplied some other way.
     */
    final class EditBiographyPage implements NavigationTarget {
        public static final int $stable = 0;
        public static final EditBiographyPage INSTANCE = new EditBiographyPage();

        private EditBiographyPage() {
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof EditBiographyPage;
        }

        @Override
        public int hashCode() {
            return -1747597803;
        }

        @Override
        public String toString() {
            return "EditBiographyPage";
        }
    }

    /**
     * EditLoginMailPage and EditContactMailPage are distinct targets and never compare equal
     * despite their similar names.
     */
    final class EditLoginMailPage implements NavigationTarget {
        public static final int $stable = 0;
        public static final EditLoginMailPage INSTANCE = new EditLoginMailPage();

        private EditLoginMailPage() {
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof EditLoginMailPage;
        }

        @Override
        public int hashCode() {
            return -782097310;
        }

        @Override
        public String toString() {
            return "EditLoginMailPage";
        }
    }

    final class EditContactMailPage implements NavigationTarget {
        public static final int $stable = 0;
        public static final EditContactMailPage INSTANCE = new EditContactMailPage();

        private EditContactMailPage() {
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof EditContactMailPage;
        }

        @Override
        public int hashCode() {
            return -1419361959;
        }

        @Override
        public String toString() {
            return "EditContactMailPage";
        }
    }

    /**
     * Same singleton pattern; its toString returns exactly the simple class name, so logged output
     * identifies the target.
     */
    final class EditPhonePage implements NavigationTarget {
        public static final int $stable = 0;
        public static final EditPhonePage INSTANCE = new EditPhonePage();

        private EditPhonePage() {
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof EditPhonePage;
        }

        @Override
        public int hashCode() {
            return 1429946256;
        }

        @Override
        public String toString() {
            return "EditPhonePage";
        }
    }

    /**
     * Adding fields would require changing equals and hashCode too, since both currently ignore
     * everything but the class.
     */
    final class EditGenderPage implements NavigationTarget {
        public static final int $stable = 0;
        public static final EditGenderPage INSTANCE = new EditGenderPage();

        private EditGenderPage() {
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof EditGenderPage;
        }

        @Override
        public int hashCode() {
            return -2017313571;
        }

        @Override
        public String toString() {
            return "EditGenderPage";
        }
    }

    /**
     * Because the constructor is private, INSTANCE is the only way to obtain this target.
     */
    final class EditBirthdayPage implements NavigationTarget {
        public static final int $stable = 0;
        public static final EditBirthdayPage INSTANCE = new EditBirthdayPage();

        private EditBirthdayPage() {
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof EditBirthdayPage;
        }

        @Override
        public int hashCode() {
            return 1409558361;
        }

        @Override
        public String toString() {
            return "EditBirthdayPage";
        }
    }

    /**
     * Its constant hash differs from the other targets, though equals alone decides whether two
     * targets match.
     */
    final class EditMonthlyIncomePage implements NavigationTarget {
        public static final int $stable = 0;
        public static final EditMonthlyIncomePage INSTANCE = new EditMonthlyIncomePage();

        private EditMonthlyIncomePage() {
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof EditMonthlyIncomePage;
        }

        @Override
        public int hashCode() {
            return 1546873656;
        }

        @Override
        public String toString() {
            return "EditMonthlyIncomePage";
        }
    }

    /**
     * The last of the ten targets, following the same pattern; its instanceof check names only
     * BlockUsersPage.
     */
    final class BlockUsersPage implements NavigationTarget {
        public static final int $stable = 0;
        public static final BlockUsersPage INSTANCE = new BlockUsersPage();

        private BlockUsersPage() {
        }

        @Override
        public boolean equals(Object o) {
            return this == o || o instanceof BlockUsersPage;
        }

        @Override
        public int hashCode() {
            return 164708589;
        }

        @Override
        public String toString() {
            return "BlockUsersPage";
        }
    }
}
