/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.talterio.android.hktvlib.bg.caller.hss;

abstract public class HssCallerMarkerC {

}
