/*
 * Declares an empty abstract class with no members of its own.
 */
package com.talterio.android.hktvmall.bg.push;

public abstract class PushComponentBase {
}
