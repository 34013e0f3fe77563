/*
 * Accepts an 8-character all-digit string that does not start with 0 or 1, so "91234567" passes
 * and "11234567" fails.
 */
package com.talterio.android.hktvmall.bg.model.cashback

class FpsPhoneNumberValidator : Validator<String, Boolean> {
    
    override fun validate(value: String): Boolean {
        
        if (value.length != 8) {
            return false
        }
        
        val first = value.first()
        
        if (!first.isDigit()
            || first == '0'
            || first == '1'
        ) return false
        
        // Char.isDigit also accepts Unicode digits outside ASCII 0-9.
        for (digit in value) {
            if (!digit.isDigit()) return false
        }
        
        return true
    }
    
}
