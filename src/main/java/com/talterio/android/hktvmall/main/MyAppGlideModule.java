package com.talterio.android.hktvmall.main;

import r7.a_2;

/**
 * Empty subclass; all behaviour comes from a_2.
 */
public final class MyAppGlideModule extends a_2 {
}
