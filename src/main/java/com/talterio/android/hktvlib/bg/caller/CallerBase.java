/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.talterio.android.hktvlib.bg.caller;

public abstract class CallerBase {
}
