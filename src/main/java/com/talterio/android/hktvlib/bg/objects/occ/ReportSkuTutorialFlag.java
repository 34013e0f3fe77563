/*
 * Process-wide switches, one per report type, that start false; being static they are shared by
 * every caller, and nothing in this class resets them.
 */
package com.talterio.android.hktvlib.bg.objects.occ;

public class ReportSkuTutorialFlag {
    public static boolean mShowMissingItem = false;
    public static boolean mShowMoltenItem = false;
    public static boolean mShowWrongItem = false;
    public static boolean mShowBrokentItem = false;
    public static boolean mShowExpiredItem = false;
    public static boolean mShowReplaceItem = false;
}
