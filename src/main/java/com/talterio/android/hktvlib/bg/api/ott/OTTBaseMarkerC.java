/*
 * Declares an empty abstract base class with no members or behavior.
 */
package com.talterio.android.hktvlib.bg.api.ott;

public abstract class OTTBaseMarkerC { }
