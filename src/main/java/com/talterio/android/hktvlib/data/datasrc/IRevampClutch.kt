package com.talterio.android.hktvlib.data.datasrc

/** A kind of revamped list: the tab it belongs to and the request that deletes its items. */
interface IRevampClutch {
    /**
     * Null when this kind of list is not tied to a tab.
     */
    val tabConfig: ITabConfig?
    val delApiCfg: DelApiCfg
}
