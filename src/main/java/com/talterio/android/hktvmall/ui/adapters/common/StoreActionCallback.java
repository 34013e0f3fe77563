/*
 * A single-method callback that reports a GTMUtils.PromoAction together with a StoreDisplay and an
 * int position.
 */
package com.talterio.android.hktvmall.ui.adapters.common;

import com.talterio.android.hktvlib.bg.objects.StoreDisplay;
import com.talterio.android.hktvmall.ui.utils.GTMUtils;

public interface StoreActionCallback {
    void onAction(GTMUtils.PromoAction action, StoreDisplay store, int position);
}
