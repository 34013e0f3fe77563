/*
 * Joins remote list loading with remote commands, so one implementer provides both.
 */
package com.talterio.android.hktvmall.ui.fragments.sharelistEnhance.mylist.revamp;

public interface IGridList extends IRemoteList, IRemoteCommand {
}
