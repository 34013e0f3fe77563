/*
 * Declares an abstract type with no members, fields or behavior.
 */
package com.talterio.android.hktvmall.ui.fragments.cny2019;

public abstract class Cny2019Base {
}
