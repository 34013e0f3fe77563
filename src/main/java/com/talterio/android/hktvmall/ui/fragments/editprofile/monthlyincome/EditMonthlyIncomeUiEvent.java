/*
 * Defines the one-shot outcomes of a monthly-income update that the screen reacts to. There are
 * two stateless singletons, UpdateIncomeSuccess and UpdateIncomeError, each reached through its
 * INSTANCE field. Each compares equal to any object of its own type and returns a constant hash,
 * so a receiver can tell them apart by type or by equals.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.monthlyincome;

public interface EditMonthlyIncomeUiEvent {
    /**
     * Emitted when the income update succeeds; it carries no data, so the shared INSTANCE is the
     * only value needed.
     */
    final class UpdateIncomeSuccess implements EditMonthlyIncomeUiEvent {
        public static final int $stable = 0;
        public static final UpdateIncomeSuccess INSTANCE = new UpdateIncomeSuccess();

        private UpdateIncomeSuccess() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Being of the same type is enough for equality, which keeps equals consistent with
            // the constant hashCode below.
            return o instanceof UpdateIncomeSuccess;
        }

        @Override
        public int hashCode() {
            return 830464015;
        }

        @Override
        public String toString() {
            return "UpdateIncomeSuccess";
        }
    }

    /**
     * Emitted when the income update fails; like the success event it carries no details, such as
     * an error message or a cause.
     */
    final class UpdateIncomeError implements EditMonthlyIncomeUiEvent {
        public static final int $stable = 0;
        public static final UpdateIncomeError INSTANCE = new UpdateIncomeError();

        private UpdateIncomeError() {}

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            return o instanceof UpdateIncomeError;
        }

        @Override
        public int hashCode() {
            return 747635988;
        }

        @Override
        public String toString() {
            return "UpdateIncomeError";
        }
    }
}
