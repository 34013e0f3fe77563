/*
 * Names the five home screen sections; defaultHomeSections gives one state for each key.
 */
package com.talterio.android.hktvmall.ui.fragments.home;

// ── Section Key ───────────────────────────────────────────────────────────────

public enum HomeSectionKey {
    LANDING_SHORTCUTS,
    OTHER_SHORTCUTS,
    IMAGE_SLIDER,
    PERSONAL_CARD_SLIDERS,
    PROMO_SHORTCUTS
}
