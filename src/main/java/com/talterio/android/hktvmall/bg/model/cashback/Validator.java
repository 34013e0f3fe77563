/*
 * A generic single-method check that turns an input T into a result R.
 */
package com.talterio.android.hktvmall.bg.model.cashback;

public interface Validator<T, R> {
    R validate(T t);
}
