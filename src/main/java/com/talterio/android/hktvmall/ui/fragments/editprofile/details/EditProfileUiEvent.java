/*
 * One event, a singleton for a failed image update; it keeps Object's identity-based equals,
 * hashCode and toString.
 */
package com.talterio.android.hktvmall.ui.fragments.editprofile.details;

public interface EditProfileUiEvent {
    final class UpdateImageFailed implements EditProfileUiEvent{
        public static final int $stable = 0;
        public static final UpdateImageFailed INSTANCE = new UpdateImageFailed();

        private UpdateImageFailed() {
        }
    }
}
