/*
 * Defines the actions the monthly-income edit screen can emit. The only action is OnBack, a
 * stateless singleton reached through INSTANCE, whose equality and hash depend only on its type.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.monthlyincome;

public interface EditMonthlyIncomeScreenAction {
    final class OnBack implements EditMonthlyIncomeScreenAction {
        public static final int $stable = 0;
        public static final OnBack INSTANCE = new OnBack();

        private OnBack() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Matching by type rather than by identity makes every OnBack equal INSTANCE, which
            // agrees with the fixed hashCode.
            return o instanceof OnBack;
        }

        @Override
        public int hashCode() {
            return 791045400;
        }

        @Override
        public String toString() {
            return "OnBack";
        }
    }
}
