/*
 * Defines the click events of a bottom menu bar as an interface with seven nested final classes,
 * one per tab. Each class has a private constructor and a single INSTANCE, so consumers can match
 * events by identity or with instanceof. Every class also has a public $stable constant set to 0.
 */
package com.talterio.android.hktvmall.ui.viewmodel;

public interface MenuBottomBarUiEvent {

    /**
     * Classes nested in an interface are implicitly public and static, so callers refer to
     * MenuBottomBarUiEvent.OnTabHubClick.INSTANCE.
     */
    final class OnTabHubClick implements MenuBottomBarUiEvent {
        public static final int $stable = 0;

        private OnTabHubClick() {
        }

        public static final OnTabHubClick INSTANCE = new OnTabHubClick();
    }

    final class OnTabWMClick implements MenuBottomBarUiEvent {
        public static final int $stable = 0;
        public static final OnTabWMClick INSTANCE = new OnTabWMClick();

        private OnTabWMClick() {
        }
    }

    final class OnTabChicChatClick implements MenuBottomBarUiEvent {
        public static final int $stable = 0;
        public static final OnTabChicChatClick INSTANCE = new OnTabChicChatClick();

        private OnTabChicChatClick() {
        }
    }

    final class OnTabCashbackClick implements MenuBottomBarUiEvent {
        public static final int $stable = 0;
        public static final OnTabCashbackClick INSTANCE = new OnTabCashbackClick();

        private OnTabCashbackClick() {
        }
    }

    final class OnTabMyListClick implements MenuBottomBarUiEvent {
        public static final int $stable = 0;
        public static final OnTabMyListClick INSTANCE = new OnTabMyListClick();

        private OnTabMyListClick() {
        }
    }

    final class OnTabCartClick implements MenuBottomBarUiEvent {
        public static final int $stable = 0;
        public static final OnTabCartClick INSTANCE = new OnTabCartClick();

        private OnTabCartClick() {
        }
    }

    final class OnTabAccountClick implements MenuBottomBarUiEvent {
        public static final int $stable = 0;
        public static final OnTabAccountClick INSTANCE = new OnTabAccountClick();

        private OnTabAccountClick() {
        }
    }
}
