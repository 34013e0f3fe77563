package com.talterio.android.hktvlib.bg.caller.express;

/**
 * Holds no members; nothing in this file depends on it.
 */
public abstract class ExpressMallBase {
}
