/*
 * Subclassing TypeToken keeps the generic type List<CartBubbleSovType?>? at runtime, so Gson can
 * deserialize JSON into that list.
 */
package com.talterio.android.hktvmall.ui.viewmodel.addtocartbubble

import com.google.gson.reflect.TypeToken
import com.talterio.android.hktvlib.bg.objects.addtocartbubble.CartBubbleSovType

class CartBubbleSovTypeListTypeToken internal constructor() :
    TypeToken<List<CartBubbleSovType?>?>()
