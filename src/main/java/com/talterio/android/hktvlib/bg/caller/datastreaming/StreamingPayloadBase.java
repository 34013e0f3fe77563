package com.talterio.android.hktvlib.bg.caller.datastreaming;

/**
 * Holds no members; nothing in this file depends on it.
 */
public abstract class StreamingPayloadBase {
}
