/*
 * Identity lambda on Error that hands back the same error it receives.
 */
package com.talterio.android.hktvmall.bg.repository.addOnOrder.cart

import com.talterio.android.hktvmall.bg.repository.utils.error.Error

internal val MapResult2ErrorIdentity: (Error) -> Error = { it }
