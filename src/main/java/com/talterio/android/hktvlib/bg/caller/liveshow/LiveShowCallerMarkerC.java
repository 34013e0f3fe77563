/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package com.talterio.android.hktvlib.bg.caller.liveshow;

public abstract class LiveShowCallerMarkerC {
}
