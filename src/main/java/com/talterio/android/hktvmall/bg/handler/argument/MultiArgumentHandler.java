/*
 * Runnable that takes any number of untyped arguments, then runs.
 */
package com.talterio.android.hktvmall.bg.handler.argument;

public interface MultiArgumentHandler extends Runnable {
    MultiArgumentHandler setArgument(Object... allArg);
}
