/*
 * Event type whose one variant in this file, Popback, carries no data and has a single instance,
 * so it is compared by identity.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.common;

public interface PagesLandingV2Event {

    public static final class Popback implements PagesLandingV2Event {

        public static final Popback INSTANCE = new Popback();
        public static final int $stable = 0;

        private Popback() {
        }
    }
}
