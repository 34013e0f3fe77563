/*
 * Declares an abstract class that has an empty body and declares no members.
 */
package com.talterio.android.hktvlib.bg.caller.pi;

public abstract class PiBaseCallerOne {
}
