/*
 * Empty abstract type with no fields or methods.
 */
package com.talterio.android.hktvlib.bg.caller.livedata;

public abstract class AbstractLiveData {
}
