/*
 * Checked exception type that declares no fields, messages or constructors of its own.
 */
package com.talterio.android.hktvlib.ui;

public class BundleKeyNotFoundException extends Exception {}
