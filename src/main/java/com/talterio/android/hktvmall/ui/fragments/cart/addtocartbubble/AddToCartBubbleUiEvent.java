/*
 * Models add-to-cart bubble UI events; the one shown reports a failed bubble fetch as a single
 * shared instance.
 */
package com.talterio.android.hktvmall.ui.fragments.cart.addtocartbubble;

public interface AddToCartBubbleUiEvent {
	final class FetchAddToCartBubbleFailed implements AddToCartBubbleUiEvent {
		public static final int $stable = 0;
		public static final FetchAddToCartBubbleFailed INSTANCE = new FetchAddToCartBubbleFailed();
		private FetchAddToCartBubbleFailed() {}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			// Any instance of this type counts as equal, and the constant hash code agrees with
			// that.
			if (!(o instanceof FetchAddToCartBubbleFailed)) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return -466190926;
		}

		@Override
		public String toString() {
			return "FetchAddToCartBubbleFailed";
		}
	}
}
