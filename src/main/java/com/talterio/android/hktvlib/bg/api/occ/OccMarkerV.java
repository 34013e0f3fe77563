/*
 * Declares an abstract class with no fields, methods or constructors.
 */
package com.talterio.android.hktvlib.bg.api.occ;

public abstract class OccMarkerV {

}
