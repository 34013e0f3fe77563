/*
 * Final class whose body declares no fields or methods.
 */
package com.talterio.android.hktvmall.bg.model.user;

public final class MyPageReadPostRecordsKt {
}
