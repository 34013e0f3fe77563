/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.talterio.android.hktvlib.bg.parser.community;

public abstract class CommunityMarkerO {
}
