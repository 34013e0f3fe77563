/*
 * Declares an empty abstract class with no fields or methods of its own.
 */
package com.talterio.android.hktvmall.ui.views.hktv.orderdetails;

public abstract class OrderDetailsSupport {}
