/*
 * Holds only a private log tag string and declares no methods.
 */
package com.talterio.android.hktvmall.bg.model.cart.get;

public final class CartParserHelperKt {

    private static final String tag = "parser_OCCCart";
}
