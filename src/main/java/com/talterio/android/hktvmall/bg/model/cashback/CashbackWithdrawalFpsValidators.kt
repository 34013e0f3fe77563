/*
 * Groups one FPS phone number validator, one FPS number validator and one account name validator,
 * and exposes each one's Boolean result through its own method.
 */
package com.talterio.android.hktvmall.bg.model.cashback

class CashbackWithdrawalFpsValidators {
    
    private val phoneNumberValidator = FpsPhoneNumberValidator()
    
    private val fpsNumberValidator = FpsNumberValidator()
    
    private val fpsAccountNameValidator = FpsAccountNameValidator()
    
    fun isValidAccountName(value: String) = fpsAccountNameValidator.validate(value)
    
    /**
     * This check looks only at length, so any 7 to 9 character string passes.
     */
    fun isValidAccountNumber(value: String) = fpsNumberValidator.validate(value)
    
    fun isValidPhoneNumber(value: String) = phoneNumberValidator.validate(value)
}
