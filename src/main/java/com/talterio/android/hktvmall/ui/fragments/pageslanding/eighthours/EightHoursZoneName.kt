/*
 * Returns the constant zone name string whenever it is invoked.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.eighthours

internal object EightHoursZoneName: Function0<String> {
    override fun invoke(): String = "beautynhealth"
}
