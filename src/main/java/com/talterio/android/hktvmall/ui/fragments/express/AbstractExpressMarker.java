/*
 * Declares an empty abstract base type with no fields or methods.
 */
package com.talterio.android.hktvmall.ui.fragments.express;

public abstract class AbstractExpressMarker {
}
