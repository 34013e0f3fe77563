/*
 * Declares an empty abstract base class with no members or behavior.
 */
package com.talterio.android.hktvlib.bg.performancetagging;

public abstract class PerformanceTaggingBase {

}
