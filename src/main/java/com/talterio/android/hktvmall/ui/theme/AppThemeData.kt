/*
 * Abstract holder for the theme's AppColor; AppTheme creates it as an anonymous object.
 */
package com.talterio.android.hktvmall.ui.theme

abstract class AppThemeData(val color: AppColor)
