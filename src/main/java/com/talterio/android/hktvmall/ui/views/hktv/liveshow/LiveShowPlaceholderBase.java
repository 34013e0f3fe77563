/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.talterio.android.hktvmall.ui.views.hktv.liveshow;

public abstract class LiveShowPlaceholderBase {
}
