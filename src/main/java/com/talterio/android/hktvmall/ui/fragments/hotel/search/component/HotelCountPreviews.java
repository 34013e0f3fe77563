/*
 * Runtime-retained marker annotation with no members, visible to reflection wherever applied.
 */
package com.talterio.android.hktvmall.ui.fragments.hotel.search.component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface HotelCountPreviews {
}
