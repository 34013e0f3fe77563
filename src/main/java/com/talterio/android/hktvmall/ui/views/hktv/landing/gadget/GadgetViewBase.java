/*
 * Declares an empty abstract base type that has no members or behavior.
 */
package com.talterio.android.hktvmall.ui.views.hktv.landing.gadget;

abstract public class GadgetViewBase {
}
