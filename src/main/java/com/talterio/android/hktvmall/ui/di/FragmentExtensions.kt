package com.talterio.android.hktvmall.ui.di

import android.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.talterio.android.hktvmall.main.HKTVmall

/**
 * Retrieves the HKTVmall application instance from a Fragment.
 * This is a convenience method that traverses from Fragment to Activity to Application.
 *
 * @return HKTVmall The application instance cast to HKTVmall type
 */
fun Fragment.hktvmallApplicatiion() = (activity.application as HKTVmall)

/**
 * Retrieves the HKTVmall application instance from a FragmentActivity.
 *
 * @return HKTVmall The application instance cast to HKTVmall type
 */
fun FragmentActivity.hktvmallApplicatiion() = (application as HKTVmall)
