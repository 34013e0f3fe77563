/*
 * Declares an annotation with no elements, whose RUNTIME retention keeps it readable through
 * reflection.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.landing;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EnZhPreviews {
}
