/*
 * Declares an empty abstract base type that holds no fields or methods.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.fashion;

public abstract class FashionLandingBase {
}
