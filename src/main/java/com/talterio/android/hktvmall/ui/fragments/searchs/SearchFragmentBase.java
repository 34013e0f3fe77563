/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.talterio.android.hktvmall.ui.fragments.searchs;

public abstract class SearchFragmentBase
{
}
