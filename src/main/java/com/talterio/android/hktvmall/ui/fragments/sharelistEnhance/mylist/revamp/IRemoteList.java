/*
 * Describes a list that refetches from scratch and switches between error, loading and empty
 * views.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp;

public interface IRemoteList {
    void resetAllParaAndFetch();

    void showListErrorView();

    void showListLoadingView();

    void showListEmptyView();
}
