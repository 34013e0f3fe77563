/*
 * Base for express takeaway food screens: each subclass adds an express takeaway food opened page
 * to OCCPageHistoryHelper once onCreateDelayed runs and removes it in onDestroy, so an add made
 * during creation is undone when the fragment is destroyed.
 */
package com.talterio.android.hktvmall.ui.fragments.express;

import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;

public abstract class BaseTakeawayFragment extends HKTVInternetFragment {

    @Override
    public void onCreateDelayed() {
        super.onCreateDelayed();
        OCCPageHistoryHelper historyHelper = OCCPageHistoryHelper.getInstance();
        historyHelper.addExpressTakeawayFoodOpenedPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OCCPageHistoryHelper historyHelper = OCCPageHistoryHelper.getInstance();
        historyHelper.removeExpressTakeawayFoodOpenedPage();
    }
}
