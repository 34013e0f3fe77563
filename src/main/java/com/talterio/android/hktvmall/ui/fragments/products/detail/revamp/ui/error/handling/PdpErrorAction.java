/*
 * Defines the actions the product detail error screen can report, each as a stateless singleton
 * that implements PdpErrorAction. Callers use the INSTANCE field of the chosen class and can tell
 * actions apart with equals, instanceof or identity. None of the actions carries data, so each
 * one's equality, hash and text depend only on its class.
 */
package com.talterio.android.hktvmall.ui.fragments.products.detail.revamp.ui.error.handling;

public interface PdpErrorAction {

    /**
     * Has a private constructor, so INSTANCE is the only object of this class that can be made.
     */
    public static final class OnClickCustomService implements PdpErrorAction {
        public static final int $stable = 0;

        public static final OnClickCustomService INSTANCE = new OnClickCustomService();

        private OnClickCustomService() {
        }

        /**
         * Any OnClickCustomService counts as equal; with a single instance this is the same as an
         * identity check.
         */
        @Override
        public boolean equals(Object other) {
            return this == other || (other instanceof OnClickCustomService);
        }

        /**
         * A fixed constant fits equals, since all equal objects must share one hash.
         */
        @Override
        public int hashCode() {
            return 963971567;
        }

        @Override
        public String toString() {
            return "OnClickCustomService";
        }
    }

    public static final class OnClickBack implements PdpErrorAction {
        public static final int $stable = 0;

        public static final OnClickBack INSTANCE = new OnClickBack();

        private OnClickBack() {
        }

        /**
         * Uses the same single-instance equality as the other actions.
         */
        @Override
        public boolean equals(Object other) {
            return this == other || (other instanceof OnClickBack);
        }

        @Override
        public int hashCode() {
            return -1591502692;
        }

        @Override
        public String toString() {
            return "OnClickBack";
        }
    }

    public static final class OnHomeClick implements PdpErrorAction {
        public static final int $stable = 0;

        public static final OnHomeClick INSTANCE = new OnHomeClick();

        private OnHomeClick() {
        }

        /**
         * Equal to any OnHomeClick; the constant hash below matches this.
         */
        @Override
        public boolean equals(Object other) {
            return this == other || (other instanceof OnHomeClick);
        }

        @Override
        public int hashCode() {
            return -1828752906;
        }

        @Override
        public String toString() {
            return "OnHomeClick";
        }
    }

    public static final class OnSearchRequest implements PdpErrorAction {
        public static final int $stable = 0;

        public static final OnSearchRequest INSTANCE = new OnSearchRequest();

        private OnSearchRequest() {
        }

        /**
         * Any OnSearchRequest is equal, so a search request holds no query text.
         */
        @Override
        public boolean equals(Object other) {
            return this == other || (other instanceof OnSearchRequest);
        }

        @Override
        public int hashCode() {
            return -848591020;
        }

        /**
         * The result is the bare class name, with no fields, because the action has no state.
         */
        @Override
        public String toString() {
            return "OnSearchRequest";
        }
    }
}
