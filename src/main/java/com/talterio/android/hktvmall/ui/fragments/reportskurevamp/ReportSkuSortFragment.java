/*
 * Shows a list of ReportSkuShopFilter sort options over the current screen and reports the chosen
 * one. The caller must supply the options with setSortData and the listener with setSortCallback
 * before the view is created, because onCreateView hands the list to the adapter only once.
 * Tapping the backdrop or an option closes the screen through the activity's back press; an option
 * then also goes to the callback.
 */
package com.talterio.android.hktvmall.ui.fragments.reportskurevamp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talterio.android.hktvlib.bg.objects.occ.common.ReportSkuShopFilter;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.ReportSkuProductSortAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVFragment;

import java.util.ArrayList;

public class ReportSkuSortFragment extends HKTVFragment {
    /**
     * An empty screen name is returned to the base fragment's analytics hook.
     */
    private static final String GA_SCREENNAME = "";
    private ListView mSortListView;

    private ReportSkuProductSortAdapter mSearchSortAdapter;
    /**
     * Read only in onCreateView; replacing it later does not update the adapter.
     */
    private ArrayList<ReportSkuShopFilter> mReportSkuShopFilter;

    private SortCallback mSortCallback;

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_report_sku_sort, container, false);
        // A tap on the root view, outside the list rows, closes the screen like the back key.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mSearchSortAdapter = new ReportSkuProductSortAdapter(getActivity());
        mSearchSortAdapter.setData(mReportSkuShopFilter);
        mSearchSortAdapter.setListener(new ReportSkuProductSortAdapter.Listener() {
            @Override
            public void onSortOrderClick(ReportSkuShopFilter sortOrder) {
                // The screen is popped before the callback runs. With no callback set, picking an
                // option still closes the screen.
                getActivity().onBackPressed();
                if (mSortCallback != null) {
                    mSortCallback.onSortSelected(sortOrder);
                }
            }
        });
        mSortListView = view.findViewById(R.id.lvSortOrder);
        mSortListView.setAdapter(mSearchSortAdapter);
        // Asks the list to lay out again now that its adapter is attached.
        mSortListView.requestLayout();
        return view;
    }

    public void setSortCallback(SortCallback callback) {
        mSortCallback = callback;
    }

    /**
     * Must be called before onCreateView for the options to appear. A null list is passed to the
     * adapter as-is.
     */
    public void setSortData(ArrayList<ReportSkuShopFilter> sort){
        mReportSkuShopFilter = sort;
    }

    /**
     * Implemented by the caller to receive the picked sort option after this screen has been
     * closed.
     */
    public interface SortCallback {
        void onSortSelected(ReportSkuShopFilter sortOrder);
    }
}
