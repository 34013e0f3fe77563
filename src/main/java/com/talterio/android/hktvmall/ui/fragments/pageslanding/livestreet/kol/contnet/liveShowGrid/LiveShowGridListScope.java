package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid;

import wr.q_2;

public interface LiveShowGridListScope {
    /**
     * Adds count items, each built by itemContent.
     */
    void items(int count, q_2 itemContent);
}
