/*
 * Actions from the withdrawal record detail screen; the only one shown, navigating back, is one
 * shared instance compared by type.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback.cashbackwithdrawal.withdrawalrecorddetail;

public interface WithdrawalRecordDetailScreenAction {
	final class NavigateBack implements WithdrawalRecordDetailScreenAction {
		public static final int $stable = 0;
		public static final NavigateBack INSTANCE = new NavigateBack();
		private NavigateBack() {}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof NavigateBack)) {
				return false;
			}
			// Passing the instanceof check is enough for equality, since the type carries no
			// state.
			return true;
		}

		@Override
		public int hashCode() {
			return -283380980;
		}

		@Override
		public String toString() {
			return "NavigateBack";
		}
	}
}
