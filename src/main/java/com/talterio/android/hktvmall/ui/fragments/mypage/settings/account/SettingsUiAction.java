/*
 * Action type whose one variant in this file, SelectLanguage, is a singleton that carries no data.
 * Its equals, hashCode and toString give it value semantics, so any two references to the action
 * compare equal and it prints as its simple name.
 */
package com.talterio.android.hktvmall.ui.fragments.mypage.settings.account;

public interface SettingsUiAction {

    public static final class SelectLanguage implements SettingsUiAction {

        public static final int $stable = 0;

        public static final SelectLanguage INSTANCE = new SelectLanguage();

        private SelectLanguage() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            // The private constructor leaves INSTANCE as the only object, so this matches
            // identity.
            if ((obj instanceof SelectLanguage)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return -453518383;
        }

        @Override
        public String toString() {
            return "SelectLanguage";
        }
    }
}
