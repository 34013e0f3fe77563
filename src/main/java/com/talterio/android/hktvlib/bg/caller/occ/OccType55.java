/*
 * Empty abstract class that cannot be instantiated on its own.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

public abstract class OccType55 {}
