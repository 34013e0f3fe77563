/*
 * Declares an empty abstract class with no members that cannot be instantiated.
 */
package com.talterio.android.hktvlib.bg.parser.occ;

public abstract class OccMarkerG0 {

}
