/*
 * Shows review filter or sort options as a menu overlay and reports the one the user taps. Options
 * come from setData directly or from setSortData, which turns ResultSort entries into
 * ResultSimpleFilter.Option objects; both write the same field, so the last call before the view
 * is created wins. onCreateView copies that field into the adapter once, so data must be set
 * before the view exists. Tapping an item passes it to the listener and closes the overlay, and
 * tapping the background only closes it.
 */
package com.talterio.android.hktvmall.ui.fragments.review;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSimpleFilter;
import com.talterio.android.hktvlib.bg.objects.occ.common.ResultSort;
import com.talterio.android.hktvmall.R;
import com.talterio.android.hktvmall.ui.adapters.ComprehensiveReviewFilterAdapter;
import com.talterio.android.hktvmall.ui.fragments.HKTVInternetFragment;
import com.talterio.android.hktvmall.ui.utils.ContainerUtils;

import java.util.ArrayList;
import java.util.List;

public class ComprehensiveReviewFilterFragment extends HKTVInternetFragment {
    private static final String TAG = ComprehensiveReviewFilterFragment.class.getSimpleName();

    private static final String GA_SCREENNAME = "";

    /**
     * Optional; when null a tap still closes the overlay but the choice is not reported.
     */
    private Listener mListener;

    private List<ResultSimpleFilter.Option> mData;

    private ListView mListView;
    private ComprehensiveReviewFilterAdapter mAdapter;

    public interface Listener {
        void onFilterApplied(ResultSimpleFilter.Option filterOption);
    }

    public ComprehensiveReviewFilterFragment() {
    }

    @Override
    public String getGAScreenName() {
        return GA_SCREENNAME;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_comprehensive_review_filter, container, false);

        // Clicks on the root view, outside any list row, dismiss the overlay without applying
        // anything.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
            }
        });

        mAdapter = new ComprehensiveReviewFilterAdapter(getActivity());
        mAdapter.setListener(new ComprehensiveReviewFilterAdapter.Listener() {
            @Override
            public void onClick(ResultSimpleFilter.Option item) {
                if ( mListener != null ) {
                    mListener.onFilterApplied(item);
                }
                // Runs whether or not a listener is set, so every option tap ends the overlay.
                ContainerUtils.S_MENUOVERLAY_CONTAINER.close();
            }
        });

        mListView = (ListView)v.findViewById(R.id.lvMain);
        mListView.setAdapter(mAdapter);

        initialFilter();

        return v;
    }

    private void initialFilter() {
        // Hands over whatever mData holds at this moment, which is null if neither setter was
        // called.
        mAdapter.setData(mData);

        mAdapter.notifyDataSetChanged();
    }

    public void setData(List<ResultSimpleFilter.Option> data) {
        mData = data;
    }

    /**
     * Lets sort choices reuse the same list and adapter as filter options by mapping each
     * ResultSort into an Option in the same order: sort name to option name, sort id to option
     * code, and its selected flag unchanged. For example, two sorts become two options, and the
     * listener later gets back the sort's id in the option's code. The new list replaces any data
     * set earlier.
     */
    public void setSortData(List<ResultSort> resultSorts) {
        final List<ResultSimpleFilter.Option> data = new ArrayList<ResultSimpleFilter.Option>();
        for (ResultSort sort : resultSorts) {
            ResultSimpleFilter.Option opt = new ResultSimpleFilter.Option();
            opt.name = sort.name;
            opt.code = sort.id;
            opt.selected = sort.selected;
            data.add(opt);
        }
        mData = data;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the becoming-visible case acts; portrait is requested then and is not undone when
        // the fragment is hidden.
        if (isVisibleToUser) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

}
