/*
 * Base for web-view takeaway food screens built on HKTVBaseWebViewFragment: subclasses add an
 * express takeaway food opened page to OCCPageHistoryHelper in onCreateDelayed and remove it in
 * onDestroy, so an add made during creation is undone when the fragment is destroyed.
 */
package com.talterio.android.hktvmall.ui.fragments.express;

import com.talterio.android.hktvmall.bg.occ.OCCPageHistoryHelper;
import com.talterio.android.hktvmall.ui.fragments.webview.HKTVBaseWebViewFragment;

public abstract class BaseTakeawayWebFragment extends HKTVBaseWebViewFragment {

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
