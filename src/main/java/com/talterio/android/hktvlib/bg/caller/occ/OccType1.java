/*
 * Declares an abstract class whose body is completely empty.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

public abstract class OccType1 {}
