/*
 * Runnable that takes one typed argument through setArgument before run.
 */
package com.talterio.android.hktvmall.bg.handler.argument;

public interface GenericArgumentHandler <T> extends Runnable {
    GenericArgumentHandler<T> setArgument(T thisArg);
}
