/*
 * A list scope whose items call takes an item count and a four-argument content function.
 */
package com.talterio.android.hktvmall.ui.fragments.pageslanding.livestreet.kol.contnet.liveShowGrid;

import kotlin.jvm.functions.Function4;

public interface LiveShowGridListScope {
    void items(int count, Function4 itemContent);
}
