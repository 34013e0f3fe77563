/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.talterio.android.hktvmall.ui.utils.analytics;

public abstract class AnalyticsBase {
}
