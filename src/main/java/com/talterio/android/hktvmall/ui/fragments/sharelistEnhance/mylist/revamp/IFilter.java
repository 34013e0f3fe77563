/*
 * Merges the sort and category capabilities into one type callers can require.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp;

public interface IFilter extends ISort, ICategory {

}
