package com.talterio.android.hktvlib;

/**
 * HKTVLib库的资源
 */
public final class R {
    private R() {}

    public static final class style {
        public static final int AppBaseTheme = 2131886088;

        public static final int AppTheme = 2131886089;
        private style() {}
    }

    public static final class string {
        public static final int _common_app_name = 2131820551;

        public static final int _common_open_browser_title = 2131820583;
        private string() {}
    }
}
