package com.talterio.android.hktvmall.bg.model.cart.get

private const val getCartErrors_Type_RecoverCart = "CartError"

/**
 * A cart answer whose errors carry the CartError type means the cart is broken and has to be
 * recovered; anything else (or no body) gives null, which the caller turns into Unknown.
 */
fun GetCartErrorResponseDto?.errorCartDtoTransfer(
    hybrisMaintenanceException: Throwable?,
    cause: Throwable
): GetCartError? {
    // A null receiver or a null errors list counts as no errors.
    val errors = this?.errors.orEmpty()
    if (errors.any { it.type == getCartErrors_Type_RecoverCart }) {
        // The maintenance exception, when given, wins over cause.
        return GetCartError.RecoverCart(hybrisMaintenanceException ?: cause)
    }
    return null
}
