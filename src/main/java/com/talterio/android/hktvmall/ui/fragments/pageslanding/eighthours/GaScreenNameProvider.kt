/*
 * Supplies GAUtils.currentScreenName, read again on each invocation.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

import com.talterio.android.hktvmall.ui.utils.GAUtils

object GaScreenNameProvider : () -> String by { GAUtils.currentScreenName }
