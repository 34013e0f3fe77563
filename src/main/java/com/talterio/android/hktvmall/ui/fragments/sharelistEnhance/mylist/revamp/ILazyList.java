package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp;

/**
 * A remote list that can be filtered and reports its total size.
 */
public interface ILazyList extends IRemoteList, IFilter {

    int getTotalSize();

}
