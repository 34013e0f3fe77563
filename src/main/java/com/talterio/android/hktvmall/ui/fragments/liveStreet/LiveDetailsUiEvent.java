/*
 * Defines the UI events a live-details screen can receive as one marker interface with two
 * stateless singleton events. Each event class has a private constructor and a public INSTANCE, so
 * consumers compare or switch on the type. The equals, hashCode and toString overrides give each
 * event value-style behaviour.
 */
package com.talterio.android.hktvmall.ui.fragments.liveStreet;

/**
 * Definition of UI events
 */
public interface LiveDetailsUiEvent {

    final class UpdateError implements LiveDetailsUiEvent {

        public static final int $stable = 0;

        public static final UpdateError INSTANCE = new UpdateError();

        private UpdateError() {}

        @Override
        public boolean equals(Object other) {
            // Any UpdateError equals any other. Because of the private constructor, INSTANCE is
            // the only one created here, and the fixed hash code stays consistent with that
            // equality.
            if (this == other) return true;
            if (!(other instanceof UpdateError)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 1686793685;
        }

        @Override
        public String toString() {
            return "UpdateError";
        }
    }

    final class PopupLiveShowNotFoundAlert implements LiveDetailsUiEvent {

        public static final int $stable = 0;

        public static final PopupLiveShowNotFoundAlert INSTANCE = new PopupLiveShowNotFoundAlert();

        private PopupLiveShowNotFoundAlert() {}

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof PopupLiveShowNotFoundAlert)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -870883454;
        }

        @Override
        public String toString() {
            return "PopupLiveShowNotFoundAlert";
        }
    }

}
