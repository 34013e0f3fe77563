/*
 * Callback type whose single abstract method takes any number of untyped arguments.
 */
package com.talterio.android.hktvmall.bg.object.common;

public abstract class ParamCallback {
	public abstract void callback(Object... args);
}
