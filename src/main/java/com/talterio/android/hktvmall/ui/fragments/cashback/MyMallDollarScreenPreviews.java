/*
 * Memberless marker annotation, retained at runtime so reflection can read it.
 */
package com.talterio.android.hktvmall.ui.fragments.cashback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface MyMallDollarScreenPreviews {}
