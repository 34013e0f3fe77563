package com.talterio.android.hktvmall.bg.model.cashback

class FpsAccountNameValidator : Validator<String, Boolean> {
    
    override fun validate(value: String): Boolean {
        // Keep only letters and whitespace, then require something besides blanks
        val span = buildString {
            value.forEach {
                if (it.isLetter() || it.isWhitespace()) {
                    append(it)
                }
            }
        }.trim()
        // Digits and symbols are dropped rather than rejected, so "Chan 3" passes but " 1-2 "
        // fails.
        return span.isNotEmpty()
    }
    
}
