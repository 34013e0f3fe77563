/*
 * Declares an empty abstract class that cannot be instantiated directly.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

public abstract class IncludedSearchBinding {}
