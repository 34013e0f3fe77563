package com.talterio.android.hktvmall.ui.fragments.mypage;

/**
 * Helper for portal control
 */
public final class PortalHelper {
    /**
     * Single shared instance; the constructor is private.
     */
    public static final int $stable = 0;
    public static final PortalHelper INSTANCE = new PortalHelper();

    private PortalHelper() {
    }

    /**
     * @return <code>True</code> when the 2025 My Page is used.
     */
    public final boolean isMyPage2025() {
        // Always true, so every caller takes the 2025 My Page path.
        return true;
    }
}
