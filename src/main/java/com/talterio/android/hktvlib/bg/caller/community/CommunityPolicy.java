/*
 * Declares an abstract class with no members of its own.
 */
package com.talterio.android.hktvlib.bg.caller.community;

public abstract class CommunityPolicy {
}
