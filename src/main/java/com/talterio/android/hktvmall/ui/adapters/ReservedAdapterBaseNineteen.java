/*
 * An abstract class with an empty body, so it declares no members.
 */
package com.talterio.android.hktvmall.ui.adapters;

public abstract class ReservedAdapterBaseNineteen {

}
