/*
 * Declares an abstract class with no fields, constructors or methods.
 */
package com.talterio.android.hktvmall.ui.adapters;

public abstract class EmptyAdapterStub31 {}
