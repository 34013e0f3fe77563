/*
 * Empty abstract class; it declares no fields, methods or constructors.
 */
package com.talterio.android.hktvmall.ui.fragments.littlemall;

public abstract class LittleMallBase {

}
