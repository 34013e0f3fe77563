/*
 * Marker annotation with no members, kept at runtime for reflection.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EnZhPreviews {
}
