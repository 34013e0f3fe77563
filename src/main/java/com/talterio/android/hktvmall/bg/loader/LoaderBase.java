/*
 * Empty abstract base type with no members or behaviour.
 */
package com.talterio.android.hktvmall.bg.loader;

public abstract class LoaderBase {}
