/*
 * Declares one boolean query, isInvokeByJSI, for implementing types to answer.
 */
package com.talterio.android.hktvmall.ui.fragments.express;

public interface JsiCandidate {
    boolean isInvokeByJSI();
}
