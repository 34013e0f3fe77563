/*
 * Accepts any string of 7 to 9 characters without checking which characters they are.
 */
package com.talterio.android.hktvmall.bg.model.cashback

class FpsNumberValidator : Validator<String, Boolean> {
    
    override fun validate(value: String): Boolean =
        value.length in 7..9
    
}
