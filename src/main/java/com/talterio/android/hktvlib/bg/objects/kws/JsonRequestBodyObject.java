/*
 * Contract for objects that render themselves as a JSON request body.
 */
package com.talterio.android.hktvlib.bg.objects.kws;

public interface JsonRequestBodyObject {
    String toJson();
}
