/*
 * Declares an abstract class with no fields, methods or constructors.
 */
package com.talterio.android.hktvlib.bg.caller.occ;

public abstract class ChatRepository {}
