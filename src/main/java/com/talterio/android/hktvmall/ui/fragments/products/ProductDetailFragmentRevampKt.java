/*
 * Holds a single public string constant and has no other members.
 */
package com.talterio.android.hktvmall.ui.fragments.products;

public final class ProductDetailFragmentRevampKt {

    public static final String REVAMP_TODO_DEEPLINK = "Not implement: DeeplinkExecutor.java";
}
