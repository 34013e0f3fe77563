package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp;

/**
 * Full contract a list screen implements, combining list, commands and analytics.
 */
public interface IView extends ILazyList, ISkuCommand, IRemoteCommand, IGaPing {

    String getRevampTag();
}
