/*
 * Declares an abstract class that has no members and no behavior.
 */
package com.talterio.android.hktvlib.bg.parser.pi;

public abstract class PiParserMarkerOne {
}
